/*
 * Receives broadcasts for scheduled recordings and starts the matching recording. After a device
 * boot it registers the stored schedules again.
 */
package com.prisalia.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AppUtils;
import unnamed.ScheduleStore;
import unnamed.MatchResult;

public final class RecordAlarmReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		// Any action other than the two boot actions is treated as a schedule alarm.
		if (!java.util.Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")
				&& !java.util.Objects.equals(intent.getAction(), "android.intent.action.LOCKED_BOOT_COMPLETED")) {
			// A missing extra yields -1, which the `id >= 0` check below skips.
			int id = intent.getIntExtra("schedule_id", -1);
			Log.i("IPTV", "SCHEDULE alarm #" + id + " (player on screen: " + MainActivity.playerOnScreen + ")");
			// Scheduled recordings are skipped while the player is showing.
			if (id >= 0 && !MainActivity.playerOnScreen) {
				AppUtils.startRecording(ctx, id);
			}
			return;
		}
		// Alarms do not survive a reboot, so they are registered again.
		(new ScheduleStore(ctx)).rescheduleAll();
		(new MatchResult(ctx)).rescheduleAll();
		Log.i("IPTV", "SCHEDULE alarms set again after boot");
	}
}

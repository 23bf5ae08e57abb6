package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.List;

public final class ChannelSwitcher implements Callback {
    public final int offset;

    public ChannelSwitcher(int offset) {
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        Profile profile = (Profile) obj;
        List list = MainActivity.PROFILE_VALUES;
        int current = list.indexOf(profile.avatar);
        // An unknown value counts as index 0. floorMod keeps negative results in range, so index 0
        // with offset -1 over four values gives 3.
        int next = (current < 0 ? 0 : current) + this.offset;

        // profile copy with the value moved by the offset, wrapping around the list
        return Profile.copy(profile, null, (String) list.get(Math.floorMod(next, list.size())), false, 11);
    }
}

package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.prisalia.iptv.MainActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 calls RecordDirCycler.invoke(1); any other kind passes the clicked view on to
        // PlayerControlView. The target must match the kind or the cast fails.
        switch (kind) {
            case 0:
                ((RecordDirCycler) target).invoke(1);
                return;
            default:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // PlayerControlView.c((PlayerControlView) target, view);
                return;
        }
    }
}

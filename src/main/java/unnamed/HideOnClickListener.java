package unnamed;

import android.view.View;

public final class HideOnClickListener implements View.OnClickListener {

   @Override public final void onClick(View v) {
      // The clicked view is hidden and takes no layout space.
      v.setVisibility(View.GONE);
   }
}

// Stand-in for the HListView library's view helper (it.sephiroth.android.library.viewhelper.v16): as v14, posting on the next animation frame.
package it.sephiroth.android.library.viewhelper.v16;

import android.view.View;

import it.sephiroth.android.library.viewhelper.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    public void post(Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}

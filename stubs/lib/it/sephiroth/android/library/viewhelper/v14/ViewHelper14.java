// Stand-in for the HListView library's view helper (it.sephiroth.android.library.viewhelper.v14): scrolling through View.setScrollX.
package it.sephiroth.android.library.viewhelper.v14;

import android.view.View;

import it.sephiroth.android.library.viewhelper.ViewHelper;

public class ViewHelper14 extends ViewHelper.ViewHelperBase {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    public void setScrollX(int scrollX) {
        view.setScrollX(scrollX);
    }

    @Override
    public boolean supportsNativeScroll() {
        return true;
    }

    @Override
    public void post(Runnable runnable) {
        view.post(runnable);
    }
}

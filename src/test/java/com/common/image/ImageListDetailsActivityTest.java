/*
 * Drives the image viewer end to end through AppHost. It adds two attachments to a seeded notice
 * in the stub server's state, signs in, opens the notices screen and taps the second thumbnail of
 * that notice's grid to open the viewer. The helpers turn touches into MotionEvents and read the
 * zoom from the front page's image matrix. The single test then checks, in order, the page
 * indicator, paging right, a double-tap zoom, a long press that opens a popup and saves the file,
 * and a short tap that returns to the notices screen.
 */
package com.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.tonggao.TonggaoActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image viewer: pages, zoom, a long press saves the picture, a tap closes. */
@RunWith(RobolectricTestRunner.class)
public class ImageListDetailsActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** A finger on the view: down, then up after the given time of the app's clock. */
    private static void press(AppHost host, View view, long millis) {
        // Both events share the down time t. The up event's time is read after host.follow, so the
        // gap between down and up is the hold: 1000 ms for the long press, 0 for a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        host.follow(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** Two quick taps. */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // The second down comes 150 ms after the first, and each up comes 50 ms after its down.
        // All four events are dispatched at once without advancing the clock, so the gaps exist
        // only in the timestamps.
        for (long down : new long[] {t, t + 150}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
    }

    /** The picture on the page in front. */
    private static ImageView shownImage(ViewPager pager) {
        // Asks the adapter for the item at the current index and casts it to a support Fragment.
        // getView must not be null, so the page must already have been created.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ImageView) page.getView().findViewById(R.id.image);
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X of the 3x3 image matrix is the horizontal scale factor, read before and after
        // the zoom to compare them.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void theViewerPagesZoomsSavesAndCloses() throws Exception {
        // Synchronizes on the state object while its attachment list is changed, so the change
        // does not overlap other code that locks the same object.
        synchronized (StubServer.state()) { // the water notice comes with three pictures
            for (StubState.Notice n : StubServer.state().seed.notices) {
                if (n.id.equals("N0002")) {
                    n.attach.add("S-HOUSE-1");
                    n.attach.add("S-HOUSE-2");
                }
            }
        }
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Tonggao");
        Activity notices = host.follow(1000);
        assertEquals(TonggaoActivity.class, notices.getClass());
        ListView list = (ListView) notices.findViewById(android.R.id.list);
        AdapterView<?> grid = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out rows are scanned for the notice's title. If none matches, grid stays
            // null and the count assertion below throws a NullPointerException.
            if ("1栋停水通知".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvCarNumber)).getText())) {
                grid = (AdapterView<?>) list.getChildAt(i).findViewById(R.id.gridView);
            }
        }
        assertEquals(3, grid.getCount());
        // Position 1 is the second picture, so the indicator reads 2/3: a one-based index over the
        // count.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity viewer = host.follow(1000);
        assertEquals(ImageListDetailsActivity.class, viewer.getClass());
        TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
        assertEquals("2/3", indicator.getText().toString());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // One arrow scroll moves from index 1 to index 2, which is shown as 3/3.
        pager.arrowScroll(View.FOCUS_RIGHT);
        host.follow(1000);
        assertEquals("3/3", indicator.getText().toString());

        ImageView image = shownImage(pager);
        float fitted = scale(image);
        doubleTap(image);
        host.follow(500);
        // The double tap must exactly double the fitted scale, within 0.001.
        assertEquals(2 * fitted, scale(image), 0.001f);

        // A 1000 ms hold is the long press that brings up the popup with the save button.
        press(host, image, 1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btnSaveImage).performClick();
        host.follow(1500);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到:"));
        // The toast text after the fixed prefix is the saved path. File.length gives 0 for a
        // missing file, so this checks that the file exists and is non-empty.
        assertTrue(new File(saved.substring("图片已保存到:".length())).length() > 0);

        // A press with no hold is a tap, which must close the viewer and bring the same notices
        // activity back to the front.
        press(host, image, 0);
        assertEquals(notices, host.follow(1000));
    }
}

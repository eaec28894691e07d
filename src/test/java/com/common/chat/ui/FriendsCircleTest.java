/*
 * Exercises the friends circle screens under Robolectric, with the AppHost.standIns rule bringing
 * the services up and down around each test. The other resident's topics are created by posting
 * straight to the API with a token from signInElsewhere. The app under test is driven through
 * AppHost as the signed-in resident, and openCircle waits for the label sync before opening the
 * list screen. The tests cover paging both ways by dragging, label filtering, topic details with
 * like and comment, publishing with gallery photos that DragGridView reorders, and a person's page
 * of topics.
 */
package com.common.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.host.AppHost;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The friends circle (爱家) of estate E1001, from the H5 home's link; the neighbour 李四 (13800000002)
 * publishes from a phone of his own through the stand-in's API.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsCircleTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** Topics synced and paged both ways, filtered by label; a topic's detail; like, comment, delete the comment. */
    @Test
    public void topicsPagedAndFilteredLikedAndCommented() throws Exception {
        // The second element of signInElsewhere's result is the access token that publish puts in
        // its request.
        String token = AppHost.signInElsewhere("13800000002")[1];
        for (int i = 1; i <= 20; i++) {
            // Twenty topics with the same label code, so the newest, number 20, heads the list.
            publish(token, "求助 " + i, "03");
        }
        AppHost host = new AppHost();
        Activity aijia = openCircle(host);
        ListView list = topics(aijia);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("【求助】求助 20", firstContent(aijia));

        // a pull up at the bottom brings the older topics, a pull down at the top the newer ones
        list.setSelection(19);
        host.follow(200);
        // An upward drag of 200 px with the last row selected loads older topics, and the count
        // grows from 20 to 22.
        drag(host, list, -200);
        assertEquals(22, list.getAdapter().getCount());
        // A topic published after the list loaded is only fetched by the downward drag at the top.
        // That drag raises the count to 23 and puts the new topic first.
        publish(token, "有人捡到一串钥匙吗？", "03");
        list.setSelection(0);
        host.follow(200);
        drag(host, list, 200);
        assertEquals(23, list.getAdapter().getCount());
        list.setSelection(0);
        host.follow(200);
        assertEquals("【求助】有人捡到一串钥匙吗？", firstContent(aijia));

        // Filtering by a label leaves the one matching topic and shows the label's name in the
        // filter bar.
        chooseLabel(host, "二手");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("二手", ((TextView) aijia.findViewById(R.id.tvTopicLabel)).getText().toString());
        // 李四's topic, which 张三 liked and commented on
        host.tapItem("【二手】出一辆儿童自行车，九成新。");
        Activity detail = host.follow(1500);
        assertEquals(ChatFriendsCircleDetailActivity.class, detail.getClass());
        // A topic the resident already liked shows repair_star. The topic opened below shows
        // repair_starg until the favour icon's parent is clicked.
        assertEquals(R.drawable.repair_star, favourIcon(detail));
        assertTrue(host.visibleTexts().contains("还在吗？"));
        detail.onBackPressed();
        host.follow(500);

        chooseLabel(host, "闲聊");
        assertEquals(1, list.getAdapter().getCount());
        host.tapItem("【闲聊】周末小区里有跳蚤市场吗？");
        detail = host.follow(1500);
        assertEquals(R.drawable.repair_starg, favourIcon(detail));
        ((View) detail.findViewById(R.id.ivFavour).getParent()).performClick();
        host.follow(1000);
        assertEquals(R.drawable.repair_star, favourIcon(detail));
        // Comments are written on their own screen. Sending returns to the same detail activity,
        // where the comment shows under the resident's name.
        host.tap("评论");
        assertEquals(ChatFriendsCircleCommentActivity.class, host.follow(500).getClass());
        host.type(R.id.etContent, "我也想知道");
        host.tap("发送");
        assertEquals(detail, host.follow(1500));
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("张三", "我也想知道")));
        View delete = null;
        // Each match replaces the previous one, so the last shown delete icon in the reply list is
        // the one clicked. The test takes it as the comment just added.
        for (ImageView icon : AppHost.views(detail.findViewById(R.id.lvReply), ImageView.class)) {
            delete = icon.getId() == R.id.ivDel && icon.isShown() ? icon : delete;
        }
        delete.performClick();
        host.follow(1500);
        assertTrue(!host.visibleTexts().contains("我也想知道"));
        detail.onBackPressed();
        host.follow(500);

        chooseLabel(host, "全部");
        // Back on all labels, the list again holds all 23 topics.
        assertEquals(23, list.getAdapter().getCount());
    }

    /** Publish a topic with text, a label and photos added, reordered and removed; it heads the list. */
    @Test
    public void publishesATopicWithALabelAndPhotos() throws Exception {
        AppHost.installMedia("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg");
        AppHost host = new AppHost();
        Activity aijia = openCircle(host);
        host.tap(R.id.iv_title_right);
        Activity publish = host.follow(500);
        assertEquals(ChatFriendCirclePublishActivity.class, publish.getClass());
        assertEquals("张三", host.title());
        host.type(R.id.etContent, "周六上午有人一起打羽毛球吗？");
        it.sephiroth.android.library.widget.AdapterView<?> labels =
                (it.sephiroth.android.library.widget.AdapterView<?>) publish.findViewById(R.id.lvTopicLabel);
        // Chooses the label at index 2 in the horizontal list; the published topic later heads the
        // list with that label's prefix.
        labels.performItemClick(((android.view.ViewGroup) labels.getChildAt(0)).getChildAt(2), 2, 2);

        GridView photos = (GridView) publish.findViewById(R.id.gvPhoto);
        // The first cell of the photo grid opens the popup with the gallery button.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        host.follow(200);
        AppHost.tapInPopup(R.id.btnGallery);
        AdapterView<?> grid = (AdapterView<?>) host.follow(1000).findViewById(R.id.images_gv);
        // The first entry of the gallery screen opens the picker, where the first three pictures
        // are ticked through their click areas.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity pictures = host.follow(1000);
        grid = (AdapterView<?>) pictures.findViewById(R.id.images_gv);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.list_item_cb_click_area).performClick();
        }
        pictures.findViewById(R.id.btnNext).performClick();
        assertEquals(publish, host.follow(1500));
        // Three photos plus one more cell, which is why the loop below stops at count - 1.
        assertEquals(4, photos.getAdapter().getCount());

        // drag the first photo onto the third, then remove the one now first
        View first = photos.getChildAt(0);
        View third = photos.getChildAt(2);
        // DOWN comes first so DragGridView records the finger at the first cell's centre. The
        // long-click listener is then called directly to start a drag from position 0.
        photos.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first));
        photos.getOnItemLongClickListener().onItemLongClick(photos, first, 0, 0);
        // MOVE over the third cell makes position 2 the drop target, and UP reports the move from
        // 0 to 2 to the adapter.
        photos.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, third));
        photos.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, third));
        host.follow(200);
        photos.getChildAt(0).findViewById(R.id.ivAppDel).performClick();
        host.follow(200);
        List<String> kept = new ArrayList<String>();
        for (int i = 0; i < photos.getAdapter().getCount() - 1; i++) {
            kept.add((String) photos.getAdapter().getItem(i));
        }
        // Suppose the grid started as IMG_1, IMG_2, IMG_3. Moving 0 to 2 gives IMG_2, IMG_3,
        // IMG_1, and removing the first leaves exactly this list.
        assertEquals(Arrays.asList(gallery("IMG_3.jpg"), gallery("IMG_1.jpg")), kept);

        host.tap(R.id.iv_title_right);
        assertEquals(aijia, host.follow(3000));
        // Two topics exist before this test publishes, as in the person's page test, so the new
        // one makes three.
        assertEquals(3, topics(aijia).getCount());
        topics(aijia).setSelection(0);
        host.follow(200);
        assertEquals("【求助】周六上午有人一起打羽毛球吗？", firstContent(aijia));
        // The stored topic with the highest TopicSeqID is the one just published, and its pictures
        // are found by BelongID.
        FCTopic topic = DaoSessionHolder.getDaoSession(aijia).getFCTopicDao().queryBuilder()
                .orderDesc(com.elsavo.yezhu.db.dao.FCTopicDao.Properties.TopicSeqID).limit(1).list().get(0);
        List<Picture> uploaded = DaoSessionHolder.getDaoSession(aijia).getPictureDao().queryBuilder()
                .where(com.elsavo.yezhu.db.dao.PictureDao.Properties.BelongID.eq(topic.getId())).list();
        assertEquals(2, uploaded.size());
        // The pictures are uploaded in the order kept above, and each colour is compared within a
        // tolerance rather than exactly.
        assertColour(0xff62a4a8, uploaded.get(0).getUrlNormal());
        assertColour(0xff224488, uploaded.get(1).getUrlNormal());
    }

    /** A person's page lists that person's topics. */
    @Test
    public void aPersonsPageListsTheirTopics() throws Exception {
        String token = AppHost.signInElsewhere("13800000002")[1];
        publish(token, "谁家的猫在楼道里？", "01");
        AppHost host = new AppHost();
        Activity aijia = openCircle(host);
        assertEquals(3, topics(aijia).getAdapter().getCount());
        View row = topics(aijia).getChildAt(0);
        row.findViewById(R.id.iv_head_image).performClick();
        Activity person = host.follow(1000);
        assertEquals(ChatFriendsCieclePersonalActivity.class, person.getClass());
        assertEquals("李四", ((TextView) person.findViewById(R.id.tvMyName)).getText().toString());
        ListView mine = (ListView) person.findViewById(R.id.lv_chat_friend_circle);
        List<String> contents = new ArrayList<String>();
        for (int i = mine.getHeaderViewsCount(); i < mine.getCount(); i++) {
            View topic = mine.getAdapter().getView(i, null, mine);
            contents.add(((TextView) topic.findViewById(R.id.content)).getText().toString());
        }
        assertEquals(2, contents.size());
        assertTrue(contents.containsAll(Arrays.asList("【闲聊】谁家的猫在楼道里？", "【二手】出一辆儿童自行车，九成新。")));
    }

    /** Signs 张三 in, waits for the labels that the sign-in's sync stores, and opens the circle from the H5 home. */
    private static Activity openCircle(AppHost host) throws Exception {
        host.signIn("13800000001");
        // The sign-in's sync stores the labels while the app runs. The circle is only opened once
        // all 4 are stored, so the label filter is complete.
        assertTrue(host.followUntil(() -> DaoSessionHolder.getDaoSession(RuntimeEnvironment.getApplication()).getTopicLabelDao().count() == 4));
        host.tapLink("action:Aijia");
        Activity aijia = host.follow(1500);
        assertEquals(com.elsavo.yezhu.ui.aijia.AijiaActivity.class, aijia.getClass());
        assertEquals("爱家", host.title());
        return aijia;
    }

    private static String gallery(String name) {
        // The file URI form the photo adapter holds for a gallery picture in DCIM/Camera.
        return "file://" + new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "Camera/" + name).getAbsolutePath();
    }

    private static ListView topics(Activity screen) {
        return (ListView) screen.findViewById(android.R.id.list);
    }

    private static String firstContent(Activity screen) {
        // Reads the first visible row, which is why callers scroll to position 0 and let the view
        // settle first.
        return ((TextView) topics(screen).getChildAt(0).findViewById(R.id.content)).getText().toString();
    }

    private static void chooseLabel(AppHost host, String name) {
        host.tap(R.id.llTopicLabel);
        host.follow(200);
        // The label menu is the latest popup window. Its rows are matched by text and clicked, and
        // a missing label fails the test.
        ListView labels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lvData);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (name.contentEquals(((TextView) labels.getChildAt(i).findViewById(R.id.tvContent)).getText())) {
                labels.performItemClick(labels.getChildAt(i), i, i);
                host.follow(500);
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    private static int favourIcon(Activity detail) {
        // The resource id the favour icon's drawable was loaded from, which tells the two icons
        // apart.
        return shadowOf(((ImageView) detail.findViewById(R.id.ivFavour)).getDrawable()).getCreatedFromResId();
    }

    /** A finger drags the list by dy pixels. */
    private static void drag(AppHost host, ListView list, int dy) {
        // Events go to the list's parent so its interception sees the gesture before the list
        // does.
        View frame = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // With dy = -200 the finger goes down at y 300, moves to 200 and lifts at 100. The halfway
        // move lets the parent see the direction before the lift.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        host.follow(1500);
    }

    private static MotionEvent touch(int action, View at) {
        long t = SystemClock.uptimeMillis();
        // The centre of the view in its parent's coordinates, which is what the grid's
        // pointToPosition expects.
        return MotionEvent.obtain(t, t, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
    }

    /** The picture at this URL is of this colour (as a photo of the gallery is after the upload's compression). */
    private static void assertColour(int colour, String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // Only the centre pixel is checked.
            int got = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            for (int shift = 0; shift < 24; shift += 8) {
                // Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored. Each
                // channel may differ by up to 11 to allow for JPEG compression.
                assertTrue(Integer.toHexString(got), Math.abs((got >> shift & 0xff) - (colour >> shift & 0xff)) < 12);
            }
        }
    }

    /** 李四 publishes a topic from his phone. */
    private static void publish(String token, String subject, String label) throws Exception {
        // The JSON is built by concatenation, so subject and token must not contain quotes.
        // TopicID gets a nanoTime suffix so every call makes a new topic.
        AppHost.api("Topic/CommitTopic", "CommitTopicRequest", "{\"AccessToken\":\"" + token
                + "\",\"UserID\":1002,\"NickName\":\"李四\",\"TopicID\":\"C" + System.nanoTime() + "\",\"LabelCode\":\""
                + label + "\",\"objectScope\":\"01\",\"objectValue\":\"E1001\",\"Subject\":\"" + subject
                + "\",\"AttachFlag\":\"0\",\"RIDList\":\"\"}");
    }

}

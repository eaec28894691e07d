package com.elsavo.yezhu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.common.pickpicture.multiselect.PhotoAlbumActivity;
import com.common.pickpicture.multiselect.PhotoListActivity;
import com.common.pickpicture.multiselect.PhotoSelectActivity;
import com.common.widget.CustomProgressDialog;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.cache.AttachmentCache;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MineItem;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.ui.main.widget.HomeMineTabView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The Android host's part of a run, as a device would do it: brings up the stand-ins, launches the launcher
 * activity that the manifest names, starts each activity and service the app starts, and reads the screen in front.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The services that run, kept across hosts so that a new host (a new process) ends an earlier one's. */
    private static final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    private static int startId;
    private final List<Intent> outside = new ArrayList<Intent>();
    private final Map<WebView, String> loaded = new WeakHashMap<WebView, String>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * A host is a new process on a fresh install: Robolectric gives each test new files but keeps the app's classes,
     * so what an earlier test's process left in them is dropped: its services, the database session open in
     * DaoSessionHolder, the event bus with the screens still registered on it, the entity caches.
     */
    public AppHost() {
        // The map is static, so services an earlier host started are still listed here; destroying
        // them first makes this host begin with none running.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        try {
            // Nulling DaoSessionHolder's static session and helper makes the next use open a new
            // database in this test's fresh files instead of reusing the earlier test's handle.
            for (String name : new String[] {"daoSession", "devOpenHelper"}) {
                Field field = DaoSessionHolder.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            // With the default bus nulled, the next EventBus.getDefault() builds a new bus, so
            // screens an earlier test registered no longer get this test's events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Only static LruCache fields are emptied (get(null) reads a static). A non-static
            // LruCache field would fail the read and end up in the IllegalStateException below.
            for (Class<?> type : new Class<?>[] {AttachmentCache.class, EntityCache.class}) {
                for (Field cache : type.getDeclaredFields()) {
                    if (LruCache.class.isAssignableFrom(cache.getType())) {
                        cache.setAccessible(true);
                        ((LruCache<?, ?>) cache.get(null)).evictAll();
                    }
                }
            }
        } catch (Exception e) {
            // Any reflective failure, such as a renamed field, stops the test here rather than
            // letting it run on an earlier test's state.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the API and upload stand-in on the ports of the app's settings. */
    public static void startStandIns() throws Exception {
        // The API port comes from apiBaseUrl. A URL without an explicit port gives -1.
        StubServer.start(java.net.URI.create(AppConfig.apiBaseUrl).getPort(), AppConfig.uploadPort);
    }

    public static void stopStandIns() {
        StubServer.stop();
    }

    /** The stand-ins around each test of a class: {@code @Rule public final TestRule standIns = AppHost.standIns();} */
    public static TestRule standIns() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startStandIns();
            }

            @Override
            protected void after() {
                stopStandIns();
            }
        };
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER. */
    public Activity launch() {
        // Without a MAIN/LAUNCHER activity the launch intent is null and start fails.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity from its intent, as the system does when the app calls startActivity. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // The intent must name its component. An implicit intent fails here with a
            // NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // The controller is pushed before setup, so during its creation this activity is
            // already front().
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for the given time of its clock, starting each activity and service it starts and closing
     * each activity that finishes; returns the activity in front.
     */
    public Activity follow(long millis) {
        // The clock moves in 100 ms steps and the bound is inclusive: follow(4000) runs 41 steps
        // (4100 ms of app clock), and follow(0) still runs one step.
        for (long t = 0; t <= millis; t += 100) {
            // Background work is waited for before the main looper idles, so results it posts are
            // handled in the same step.
            waitForBackgroundWork();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Only explicit intents for this package become activities here. Implicit ones and
                // other apps' intents are kept in outside for the test to check.
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    start(next);
                } else {
                    outside.add(next);
                }
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                stopService(next);
            }
            // This runs after the new starts, so an activity that started another and finished is
            // closed with the new one already on top.
            closeFinished();
        }
        return front();
    }

    /** The app's tasks run on real threads: the clock waits while one is running (a minute at most). */
    private void waitForBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        // Idle means three checks in a row (about 15 ms) with every pool task completed. After a
        // minute of real time the loop gives up without failing.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            finishPageLoads();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            // A count of 0 resets the run of quiet checks, so any new task must also complete
            // before three quiet checks count again.
            quiet = pool.getTaskCount() == pool.getCompletedTaskCount() ? quiet + 1 : 0;
            idleServiceThreads();
        }
    }

    /** An IntentService works on its own thread, one start after another: waits until it has done them all. */
    private static void idleServiceThreads() {
        // This loop walks a copy of the service map, so the map can change while the service
        // loopers idle.
        for (ServiceController<? extends Service> controller : new ArrayList<ServiceController<? extends Service>>(services.values())) {
            if (controller.get() instanceof IntentService) {
                try {
                    Field field = IntentService.class.getDeclaredField("mServiceLooper");
                    field.setAccessible(true);
                    // This runs whatever is queued on the IntentService's private looper, that is,
                    // the starts it has not handled yet.
                    shadowOf((Looper) field.get(controller.get())).idle();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Robolectric's WebView loads nothing: the host plays the web engine, telling the page's WebViewClient that each
     * page the app loads has finished loading.
     */
    private void finishPageLoads() {
        if (front() == null) {
            return;
        }
        for (WebView view : views(front().getWindow().getDecorView(), WebView.class)) {
            ShadowWebView web = shadowOf(view);
            String url = web.getLastLoadedUrl();
            // Each URL is reported once per view: loading the same URL again right after is not
            // reported again. The weak keys let views of destroyed screens drop out.
            if (url != null && !url.equals(loaded.get(view)) && web.getWebViewClient() != null) {
                loaded.put(view, url);
                web.getWebViewClient().onPageFinished(view, url);
            }
        }
    }

    /** Follows a link on the page in front, as a tap on it would: the page's WebViewClient decides. */
    public void tapLink(String url) {
        for (WebView view : views(front().getWindow().getDecorView(), WebView.class)) {
            WebViewClient client = shadowOf(view).getWebViewClient();
            // Only shown web views are used. A client that returns true handles the link itself,
            // and a view without a client loads nothing.
            if (view.isShown() && client != null && !client.shouldOverrideUrlLoading(view, url)) {
                view.loadUrl(url);
            }
        }
    }

    /** The views of a type under a root, in order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Taps the shown view with this text, as a person would. */
    public void tap(String text) {
        for (TextView view : views(front().getWindow().getDecorView(), TextView.class)) {
            // The first shown view in tree order with exactly this text is tapped.
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no shown view with the text " + text + " in " + visibleTexts());
    }

    public void tap(int id) {
        front().findViewById(id).performClick();
    }

    public void type(int id, String text) {
        ((TextView) front().findViewById(id)).setText(text);
    }

    /** Signs in from the start by SMS code, as the owner of the given mobile number would. */
    public Activity signIn(String mobile) {
        launch();
        follow(4000);
        type(R.id.etMobileNumber, mobile);
        tap(R.id.btnGetVCode);
        follow(500);
        type(R.id.etVerify, StubServer.staff().lastSmsCode(mobile));
        tap("登录");
        return follow(3000);
    }

    /**
     * Lets the app run until what a person waits for has come (ten seconds at most): follow() can miss a request
     * whose pool thread has not started yet on a busy machine. Returns whether it came.
     */
    public boolean followUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each follow(100) runs two steps (200 ms of app clock), plus 100 ms
        // of real sleep, so the real wait is at least 10 s.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            follow(100);
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    /**
     * Work on threads of its own (a service, the XMPP connection, the image loader): waits (20 s at most) until the
     * condition holds, running the main looper meanwhile.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Follows the app until its task's progress dialog is gone (a task's thread may not have started yet). */
    public Activity settle() throws InterruptedException {
        // The real sleep gives the pool thread time to start. The loop then follows up to 40 more
        // times while the latest dialog is a showing CustomProgressDialog, and returns either way.
        Thread.sleep(200);
        Activity front = follow(500);
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() instanceof CustomProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            front = follow(500);
        }
        return front;
    }

    /** Taps the row of a shown list (the innermost first) that shows this text, as a finger on the row would land. */
    public void tapItem(String text) {
        // Lists come in tree order, outer before inner, so reversing the order tries nested lists
        // first.
        List<AdapterView> lists = views(front().getWindow().getDecorView(), AdapterView.class);
        Collections.reverse(lists);
        for (AdapterView<?> list : lists) {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                for (TextView view : views(list.getChildAt(i), TextView.class)) {
                    if (view.isShown() && text.contentEquals(view.getText())) {
                        // The adapter position is the first visible position plus the child index.
                        // With first visible 5 and child 2, the position is 7.
                        int position = list.getFirstVisiblePosition() + i;
                        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row with the text " + text + " in " + visibleTexts());
    }

    /** The row of a list on the screen whose content (tvContent) shows this text, or null. */
    public static View row(Activity screen, int list, String content) {
        // Every child must hold a tvContent TextView.
        ViewGroup rows = (ViewGroup) screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (content.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tvContent)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the dialog in front, or none. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The message (tvMessage) of the app's dialog in front, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only dialogs whose layout has tvMessage give a message; others give null.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tvMessage);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the view with this text in the dialog in front. */
    public static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog " + dialogTexts());
    }

    /** Taps a view of the popup window on top (the picture menu). */
    public static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!popup.isShowing()) {
            throw new AssertionError("the popup window is not shown");
        }
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * The device's media store: the pictures in the gallery, and the scan that Android runs on a file:// camera
     * output of an app that targets SDK 22 (a file it scans keeps its file URI).
     */
    public static class MediaStoreProvider extends ContentProvider {
        private static final List<String> pictures = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every call, whatever its method, answers with the file URI of the path passed as
            // arg.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // This ignores the URI, projection, selection and order, and always lists every
            // picture as image/jpeg.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String path : pictures) {
                cursor.addRow(new Object[] {path, "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the media store with the given pictures (written as JPEGs) in the gallery's Camera album. */
    public static void installMedia(String... names) throws IOException {
        // The list is static and shared. Each install replaces the earlier pictures.
        MediaStoreProvider.pictures.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(album, names[i]);
            // Each picture gets its own colour so the files differ. i = 1 gives 0xff427498.
            writePicture(file, 0xff224488 + i * 0x203010);
            MediaStoreProvider.pictures.add(file.getAbsolutePath());
        }
        // The provider is registered after the list is filled, under MediaStore.AUTHORITY, so
        // queries of the media store reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The paths of the gallery's pictures, in the order installMedia wrote them. */
    public static List<String> galleryPictures() {
        // This is the live list, so a later installMedia changes what an earlier caller holds.
        return MediaStoreProvider.pictures;
    }

    private static void writePicture(File file, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Taps a photo slot of the screen in front, picks the camera and plays the camera taking a picture. */
    public Activity takePhoto(int slot) throws Exception {
        front().findViewById(slot).performClick();
        follow(200);
        tapInPopup(R.id.btnTakePhoto);
        Activity camera = follow(300);
        if (camera.getClass() != PhotoSelectActivity.class) {
            throw new AssertionError("the camera request came from " + camera.getClass());
        }
        // The camera request must be the last intent sent outside the app.
        Intent capture = outside.get(outside.size() - 1);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            throw new AssertionError("no camera asked for: " + capture);
        }
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(out.getPath()), 0xff3366cc);
        // The data is null, as a camera gives when the picture went to EXTRA_OUTPUT.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        return follow(1000);
    }

    /** Taps a photo slot of the screen in front, picks the gallery, its Camera album and the first pictures. */
    public Activity pickFromGallery(int slot, int count) {
        front().findViewById(slot).performClick();
        follow(200);
        tapInPopup(R.id.btnGallery);
        Activity albums = follow(1000);
        if (albums.getClass() != PhotoAlbumActivity.class) {
            throw new AssertionError("no albums but " + albums.getClass());
        }
        AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.images_gv);
        // This taps the grid's first album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity list = follow(1000);
        if (list.getClass() != PhotoListActivity.class) {
            throw new AssertionError("no album's pictures but " + list.getClass());
        }
        grid = (AdapterView<?>) list.findViewById(R.id.images_gv);
        for (int i = 0; i < count; i++) {
            // Only laid-out children exist, so a count above the shown cells fails with a
            // NullPointerException.
            grid.getChildAt(i).findViewById(R.id.list_item_cb_click_area).performClick();
        }
        list.findViewById(R.id.btnNext).performClick();
        return follow(1500);
    }

    /** Signs in, taps the mine tab, where a finger lands on it, and waits for its summary. */
    public Activity openMineTab(String mobile) throws InterruptedException {
        Activity home = signIn(mobile);
        View tab = views(home.getWindow().getDecorView(), HomeMineTabView.class).get(0);
        ((View) tab.getParent()).performClick();
        // A non-empty tvRanking marks the summary as loaded. If it never comes within the wait,
        // the screen in front is returned anyway.
        followUntil(() -> home.findViewById(R.id.tvRanking) != null
                && ((TextView) home.findViewById(R.id.tvRanking)).length() > 0);
        return front();
    }

    /** Taps the mine tab's row whose title starts so. */
    public Activity tapMineRow(String title) {
        for (MineItem row : views(front().getWindow().getDecorView(), MineItem.class)) {
            if (((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString().startsWith(title)) {
                row.performClick();
                return follow(500);
            }
        }
        throw new AssertionError("no row " + title + " in " + visibleTexts());
    }

    /** On the home screen, selects the smart tab and taps one of its rows. */
    public Activity openSmartRow(Activity home, int row) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        follow(200);
        tap(row);
        return follow(1000);
    }

    /** On the home screen, taps the mine tab and then the row with this title. */
    public Activity openMineRow(Activity home, String title) {
        View tab = views(home.getWindow().getDecorView(), HomeMineTabView.class).get(0);
        ((View) tab.getParent()).performClick();
        follow(500);
        for (MineItem row : views(home.getWindow().getDecorView(), MineItem.class)) {
            if (views(row, TextView.class).stream().anyMatch(t -> title.contentEquals(t.getText()))) {
                row.performClick();
                return follow(1000);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A resident signs in by SMS code on a phone of their own, through the stand-in's API: {code, AccessToken}. */
    public static String[] signInElsewhere(String mobile) throws Exception {
        // This is 14 digits, year to second. The same value goes into both requests and their
        // signatures.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        api("account/GetVCode", "GetVCodeRequest", "{\"Account\":\"" + mobile + "\",\"FuncType\":\"3\",\"APPID\":\"1\","
                + "\"ClientType\":\"1\",\"LocalTime\":\"" + time + "\",\"MD5Sign\":\"" + md5("1" + mobile + "31" + time) + "\"}");
        String code = StubServer.staff().lastSmsCode(mobile);
        String reply = api("account/Logon", "LogonRequest", "{\"Account\":\"" + mobile + "\",\"VCode\":\"" + code
                + "\",\"LocalTime\":\"" + time + "\",\"Sign\":\"" + md5(time + mobile + code) + "\"}");
        // The greedy pattern takes the last AccessToken. With no match, replaceAll returns the
        // whole reply unchanged, and a reply with a line break does not match either.
        return new String[] {code, reply.replaceAll(".*\"AccessToken\":\"([^\"]*)\".*", "$1")};
    }

    /** Calls the stand-in's API as a phone does; the reply must be a success. */
    public static String api(String path, String name, String request) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The request is sent as a form field json, holding the request wrapped under its name
            // and URL-encoded.
            out.write(("json=" + URLEncoder.encode("{\"" + name + "\":" + request + "}", "UTF-8")).getBytes("UTF-8"));
        }
        // The \A delimiter reads the whole stream as one token. An empty body throws
        // NoSuchElementException, and an HTTP error status throws on getInputStream.
        String reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        if (!reply.contains("\"ResultCode\":0")) {
            throw new AssertionError(reply);
        }
        return reply;
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest((text + AppConfig.signSecret).getBytes("UTF-8"));
        // %032x pads to 32 hex digits, so a digest whose first byte is 0x0a still starts with
        // "0a". Signum 1 keeps the number non-negative.
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The titles of the notices listed on the messages screen, in order. */
    public static List<String> noticeTitles(Activity screen) {
        List<String> titles = new ArrayList<String>();
        for (TextView view : views(screen.findViewById(R.id.lvTonggao), TextView.class)) {
            // Notice titles are read from the tvCarNumber views inside lvTonggao.
            if (view.getId() == R.id.tvCarNumber && view.isShown()) {
                titles.add(view.getText().toString());
            }
        }
        return titles;
    }

    /** The address a web view of the screen last loaded. */
    public static String loadedUrl(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    /** The intents the app sent to other apps (the SMS composer, the dialer, a camera...), in order. */
    public List<Intent> outside() {
        return outside;
    }

    public Activity front() {
        // This is null before anything is launched or after every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void closeFinished() {
        // The stack is walked from the top down so that removing an entry does not skip the one
        // below it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                // When i equals the new size, the removed activity was on top, so the one now in
                // front is restarted and resumed. A finished activity lower down changes nothing
                // for the top.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** As on a device, a service runs as one instance: created on its first start, destroyed when stopped. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                // The service is created once on its first start. Each start gets the next static
                // startId, 1 then 2 and onward, across hosts.
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a service of the app runs: started and not stopped. */
    public boolean isRunning(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    private void stopService(Intent intent) {
        ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The title of the screen in front: its title bar's text, or the activity's title. */
    public String title() {
        // When tv_title is hidden or absent, the activity title is used, and a null title gives
        // "null".
        View bar = front().findViewById(R.id.tv_title);
        if (bar instanceof TextView && bar.isShown()) {
            return ((TextView) bar).getText().toString();
        }
        return String.valueOf(front().getTitle());
    }

    /** Every text a person sees on the screen in front: the texts and, in empty fields, the hints. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<String>();
        collect(front().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint counts only when the text is empty.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen in front into a PNG file. */
    public void saveScreen(File file) throws Exception {
        View root = front().getWindow().getDecorView();
        // The size comes from layout. A view not laid out (width 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A bare file name has no parent, so it fails here.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

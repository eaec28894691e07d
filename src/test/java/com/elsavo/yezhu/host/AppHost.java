package com.elsavo.yezhu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.cache.AttachmentCache;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.AppConfig;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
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
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        try {
            for (String name : new String[] {"daoSession", "devOpenHelper"}) {
                Field field = DaoSessionHolder.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (Class<?> type : new Class<?>[] {AttachmentCache.class, EntityCache.class}) {
                for (Field cache : type.getDeclaredFields()) {
                    if (LruCache.class.isAssignableFrom(cache.getType())) {
                        cache.setAccessible(true);
                        ((LruCache<?, ?>) cache.get(null)).evictAll();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the API and upload stand-in on the ports of the app's settings. */
    public static void startStandIns() throws Exception {
        StubServer.start(java.net.URI.create(AppConfig.apiBaseUrl).getPort(), AppConfig.uploadPort);
    }

    public static void stopStandIns() {
        StubServer.stop();
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity from its intent, as the system does when the app calls startActivity. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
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
        for (long t = 0; t <= millis; t += 100) {
            waitForBackgroundWork();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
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
            closeFinished();
        }
        return front();
    }

    /** The app's tasks run on real threads: the clock waits while one is running (a minute at most). */
    private void waitForBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            finishPageLoads();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
            quiet = pool.getTaskCount() == pool.getCompletedTaskCount() ? quiet + 1 : 0;
            idleServiceThreads();
        }
    }

    /** An IntentService works on its own thread, one start after another: waits until it has done them all. */
    private static void idleServiceThreads() {
        for (ServiceController<? extends Service> controller : new ArrayList<ServiceController<? extends Service>>(services.values())) {
            if (controller.get() instanceof IntentService) {
                try {
                    Field field = IntentService.class.getDeclaredField("mServiceLooper");
                    field.setAccessible(true);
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

    /** The intents the app sent to other apps (the SMS composer, the dialer, a camera...), in order. */
    public List<Intent> outside() {
        return outside;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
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
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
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
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

/*
 * Drives the chat screen end to end under Robolectric against the services AppHost.startStandIns
 * brings up, with a second XMPP connection playing the other party. setUp signs that party in and
 * opens a collector for every message it receives, so assertSent can read back each send the app
 * makes, in order. One test sends text, a voice note and a photo, then checks what arrives, the
 * stored rows and the image viewer. The other test sends to the app and checks the open chat, the
 * conversation list and the notification.
 */
package com.common.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.chat.data.ChatDatabase;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.linju.LinjuConversationsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat with a neighbour (13800000002), whose phone is played by an XMPP client of the test's own, signed in
 * through the stand-in like every resident.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesActivityTest {

    private XMPPTCPConnection neighbour;
    private PacketCollector inbox;

    @Before
    public void setUp() throws Exception {
        AppHost.startStandIns();
        neighbour = neighbour("13800000002");
        // Created before any test step so no message sent by the app is missed; nextResult then
        // reads the messages in arrival order.
        inbox = neighbour.createPacketCollector(new StanzaTypeFilter(Message.class));
    }

    @After
    public void tearDown() {
        // The client is closed while the services it is connected to are still running.
        neighbour.disconnect();
        AppHost.stopStandIns();
    }

    @Test
    public void sendsTextVoiceAndPictureAndOpensThePicture() throws Exception {
        AppHost.installMedia();
        AppHost host = new AppHost();
        Activity chat = openChatWithLiSi(host);

        host.type(R.id.etChatContent, "你好");
        host.tap("发送");
        host.follow(500);
        // Text goes out with ContentType 1 and its body unchanged.
        assertSent(1, "你好");
        assertTrue(host.visibleTexts().contains("你好"));

        // a voice note: switch to voice, hold the button; the mic writes the file the recorder was given; let go
        chat.findViewById(R.id.ivAudioOrText).performClick();
        View hold = chat.findViewById(R.id.btnPressAudio);
        assertTrue(hold.isShown());
        // A long click starts recording. The recorder is then reached through two private fields,
        // both named recorder: first on the activity, then on the object it holds.
        hold.performLongClick();
        MediaRecorder mic = (MediaRecorder) field(field(chat, "recorder"), "recorder");
        byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
        // Robolectric's MediaRecorder writes nothing, so the test puts known bytes at the output
        // path the app set. The later download must return exactly these bytes, which shows that
        // this file was uploaded.
        Files.write(new File(shadowOf(mic).getOutputPath()).toPath(), voice);
        // Releasing the button ends the recording and sends it with ContentType 2 and a body
        // starting with the file URL.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.follow(1000);
        assertArrayEquals(voice, get(assertSent(2, "http://127.0.0.1:18080/files/")));

        // a picture from the camera
        ViewGroup bar = (ViewGroup) hold.getParent();
        // The last child of the row holding the hold-to-talk button opens the popup with the
        // take-photo button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        host.follow(200);
        AppHost.tapInPopup(R.id.btnTakePhoto);
        Activity camera = host.follow(300);
        // The last intent the app sent outside is the camera request, and its EXTRA_OUTPUT names
        // the file the app will read.
        Intent capture = host.outside().get(host.outside().size() - 1);
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            // A 40 by 30 JPEG is written there, as a camera would, before the result is delivered
            // with RESULT_OK.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(chat, host.follow(2000));
        byte[] picture = get(assertSent(3, "http://127.0.0.1:18080/files/"));
        // The downloaded picture must begin with 0xFF 0xD8, the marker that starts every JPEG
        // stream.
        assertEquals((byte) 0xff, picture[0]);
        assertEquals((byte) 0xd8, picture[1]);

        List<Messages> sent = ChatDatabase.getDaoSession(chat).getMessagesDao().loadAll();
        assertEquals(3, sent.size());
        for (Messages m : sent) {
            // All three stored messages (text, voice and picture) end with status 1 after being
            // sent.
            assertEquals(Integer.valueOf(1), m.getMessageStatus());
        }
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_message);
        assertEquals(3, list.getCount());
        // Row 2 is the third message, the picture. Clicking it opens the viewer with one page,
        // because it is the only image in this chat.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Activity viewer = host.follow(500);
        assertEquals(ChatImageListDetailsActivity.class, viewer.getClass());
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void receivesInTheOpenChatInTheConversationsAndAsANotification() throws Exception {
        AppHost host = new AppHost();
        Activity chat = openChatWithLiSi(host);
        // Lets the screen settle before the first incoming message.
        host.follow(2000);

        // The neighbour's message must show up in the open chat within the rounds that await
        // allows.
        say("在吗");
        await(host, "在吗");
        Messages got = ChatDatabase.getDaoSession(chat).getMessagesDao().loadAll().get(0);
        assertEquals("13800000002", got.getFromContactID());
        // It is stored as coming from the neighbour's account, with message type 2.
        assertEquals(Integer.valueOf(2), got.getMessageType());

        chat.onBackPressed();
        host.follow(500);
        // The title bar's right icon opens the conversation list, which must show the contact's
        // name and the last message.
        host.tap(R.id.iv_title_right);
        Activity conversations = host.follow(1000);
        assertEquals(LinjuConversationsActivity.class, conversations.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("李四", "在吗")));

        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so the polling loop below waits for the notification of this one message
        // only.
        notifications.cancelAll();
        say("晚上好");
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            host.follow(100);
        }
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("晚上好", shadowOf(shown).getContentText().toString());
        // The notification's content intent opens ChatMessagesActivity. Tapping the contact in the
        // list does the same and shows both messages.
        assertEquals(ChatMessagesActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        host.tapItem("李四");
        assertEquals(ChatMessagesActivity.class, host.follow(1000).getClass());
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("在吗", "晚上好")));
    }

    /** Signs in as 13800000001 and opens the chat with 李四 from the neighbours' screen. */
    private static Activity openChatWithLiSi(AppHost host) {
        host.signIn("13800000001");
        host.tapLink("action:Linju");
        host.follow(1000);
        host.tap("阳光花园 1栋");
        host.follow(1000);
        host.tapItem("1栋 1-502");
        Activity chat = host.follow(1000);
        assertEquals(ChatMessagesActivity.class, chat.getClass());
        assertEquals("李四", host.title());
        return chat;
    }

    /** The next message the neighbour's phone gets: from 13800000001, of this content type, its body starting so. */
    private String assertSent(int contentType, String body) throws Exception {
        // Waits up to 10 seconds; a null result means the app sent nothing in that time.
        Message m = (Message) inbox.nextResult(10000);
        assertNotNull("nothing reached the neighbour", m);
        // getFrom is a full address, and the part before @ must be the signed-in resident's
        // account.
        assertEquals("13800000001", m.getFrom().split("@")[0]);
        assertEquals(contentType, JivePropertiesManager.getProperty(m, "ContentType"));
        // A prefix check, because media bodies are a file URL followed by a name the test cannot
        // know. The full body is returned so callers can download it.
        assertTrue(m.getBody(), m.getBody().startsWith(body));
        return m.getBody();
    }

    private void say(String text) throws Exception {
        // Addressed to the resident's account on the configured XMPP domain and marked ContentType
        // 1, like a text the app sends.
        Message m = new Message("13800000001@" + AppConfig.xmppDomain, Message.Type.chat);
        m.setBody(text);
        JivePropertiesManager.addProperty(m, "ContentType", 1);
        neighbour.sendStanza(m);
    }

    private static void await(AppHost host, String text) throws Exception {
        // Each round sleeps 100 ms and lets the app run another 100 ms through follow, for at most
        // 50 rounds. It then asserts once, putting the visible texts in the failure message.
        for (int i = 0; i < 50 && !host.visibleTexts().contains(text); i++) {
            Thread.sleep(100);
            host.follow(100);
        }
        assertTrue(text + " not in " + host.visibleTexts(), host.visibleTexts().contains(text));
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only sees fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The neighbour signs in on their phone through the stand-in's Logon, which sets up their XMPP account (the SMS
     * code its password, as for every resident), and their XMPP client connects with it.
     */
    private static XMPPTCPConnection neighbour(String mobile) throws Exception {
        // The first element of signInElsewhere's result is used here; FriendsCircleTest uses the
        // second one as an API token.
        String code = AppHost.signInElsewhere(mobile)[0];
        // Security is disabled so the client connects without TLS. connect must come before login.
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(mobile, code).setServiceName(AppConfig.xmppDomain).setHost(AppConfig.xmppHost)
                .setPort(AppConfig.xmppPort).setResource("phone")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.connect();
        c.login();
        return c;
    }
}

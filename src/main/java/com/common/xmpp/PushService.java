/*
 * Keeps one XMPP connection for the stored user on a private HandlerThread and routes every start
 * request through it. Each startService call, including sendMessage with a ChatPacket extra, posts
 * a job that first calls connect and then sends the packet if one was given. connect reuses,
 * replaces or builds the connection as needed. Incoming message stanzas arrive on Smack's threads
 * and are reposted to the same handler, so the connection and the database writes are only touched
 * from that thread. A failed connect schedules retryRunnable after RETRY_DELAY, and disconnect
 * cancels that retry and tears the connection down.
 */
package com.common.xmpp;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.common.chat.data.DisplayStrings;
import com.common.chat.data.MessageHelper;
import com.common.chat.ui.ChatMessagesActivity;
import com.common.log.Logger;
import com.common.notification.NotificationHelper;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.common.xmpp.entity.ChatPacket;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.dbutil.NotifyMsgHelper;
import com.elsavo.yezhu.helper.AppConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jxmpp.util.XmppStringUtils;

import java.util.Date;

/**
 * 推送服务：用保存的账号登录 XMPP 服务器并保持连接，收发聊天消息，接收通知。
 * 聊天消息是 chat 类型的 message，内容类型等放在 Jive 属性里；通知是 headline 类型的 message
 * （subject 为标题，body 为内容，属性 MsgType 为通知类型）。所有网络和数据库操作都在服务自己的线程上。
 */
public class PushService extends Service {

    private static final String TAG = "PushService";

    /**
     * sendMessage writes the packet under this key and onStartCommand reads it back under the same
     * key.
     */
    private static final String EXTRA_PACKET = "packet";

    /**
     * Waits 30 seconds between failed connect attempts.
     */
    private static final long RETRY_DELAY = 30 * 1000;

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    public static void sendMessage(Context context, ChatPacket packet) {
        Intent intent = new Intent(context, PushService.class);
        // ChatPacket is Serializable, so it can travel as an Intent extra; the actual send happens
        // later on the service thread.
        intent.putExtra(EXTRA_PACKET, packet);
        context.startService(intent);
    }

    private HandlerThread thread;

    private Handler handler;

    private XMPPTCPConnection connection;

    @Override
    public void onCreate() {
        super.onCreate();
        // All connection work runs on this thread's looper, because connect and login block on the
        // network.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service, so a restart only
        // reconnects and sends nothing.
        final ChatPacket packet = intent == null ? null : (ChatPacket) intent.getSerializableExtra(EXTRA_PACKET);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // connect runs first so that the packet goes out over a signed-in connection; if
                // sign-in failed, send only logs a warning.
                connect();
                if (packet != null) {
                    send(packet);
                }
            }
        });
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued jobs and the scheduled retry are dropped first, so the teardown posted next is
        // the only job left in the queue.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                // Quitting the looper ends the HandlerThread after disconnect has run on it.
                Looper.myLooper().quit();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * connect schedules this on failure and cancels it on success, and disconnect also cancels it,
     * so at most one retry is ever pending.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    /**
     * 登录当前用户；已登录同一账号时不做任何事，换了用户时先断开旧连接
     */
    private void connect() {
        // No user, or an empty XMPP name or password, means nobody should be signed in, so any
        // existing connection is closed.
        UserCache user = XmppHelper.getUserCache(this);
        if (user == null || StringUtils.isAnyEmpty(user.getXmppUserName(), user.getPassword())) {
            disconnect();
            return;
        }
        // There are three cases. The same credentials with an authenticated connection return at
        // once. The same credentials without authentication fall through and reuse the connection.
        // Different credentials close it so that a new connection is built below.
        if (connection != null) {
            if (user.getXmppUserName().equals(connection.getConfiguration().getUsername().toString())
                    && user.getPassword().equals(connection.getConfiguration().getPassword())) {
                if (connection.isAuthenticated()) {
                    return;
                }
            } else {
                disconnect();
            }
        }
        try {
            if (connection == null) {
                // Only a newly built connection gets the listener and automatic reconnection, so a
                // reused connection keeps the ones it already has.
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(user.getXmppUserName(), user.getPassword())
                        .setServiceName(AppConfig.xmppDomain)
                        .setHost(AppConfig.xmppHost)
                        .setPort(AppConfig.xmppPort)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .build();
                connection = new XMPPTCPConnection(config);
                // StanzaTypeFilter.MESSAGE passes only message stanzas, which the listener then
                // casts to Message.
                connection.addAsyncStanzaListener(messageListener, StanzaTypeFilter.MESSAGE);
                ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
            }
            // connect and login are each skipped when already done, so a retry after a failed
            // login only attempts the login again.
            if (!connection.isConnected()) {
                connection.connect();
            }
            if (!connection.isAuthenticated()) {
                connection.login();
            }
            handler.removeCallbacks(retryRunnable);
            Logger.info(TAG, "signed in as " + user.getXmppUserName());
        } catch (Exception e) {
            Logger.error(TAG, "connect failed", e);
            // Removing the retry before posting it keeps a single retry queued, even after
            // repeated failures.
            handler.removeCallbacks(retryRunnable);
            handler.postDelayed(retryRunnable, RETRY_DELAY);
        }
    }

    private void disconnect() {
        handler.removeCallbacks(retryRunnable);
        if (connection != null) {
            // Reconnection is switched off before the disconnect so the manager does not reopen
            // the connection being closed. Setting the field to null makes the next connect build
            // a fresh connection.
            ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
            connection.removeAsyncStanzaListener(messageListener);
            connection.disconnect();
            connection = null;
        }
    }

    private void send(ChatPacket packet) {
        if (connection == null || !connection.isAuthenticated()) {
            Logger.warn(TAG, "not signed in, message not sent");
            return;
        }
        Message message = new Message(XmppStringUtils.completeJidFrom(packet.To, AppConfig.xmppDomain), Message.Type.chat);
        message.setBody(packet.Content);
        // ContentType always travels as a Jive property; receiveChat reads it back and expects an
        // Integer.
        JivePropertiesManager.addProperty(message, "ContentType", packet.ContentType);
        // GroupID is added only when it is non-empty, and the publisher fields only when they are
        // non-null.
        if (!StringUtils.isEmpty(packet.GroupID)) {
            JivePropertiesManager.addProperty(message, "GroupID", packet.GroupID);
        }
        if (packet.PublisherHeader != null) {
            JivePropertiesManager.addProperty(message, "PublisherHeader", packet.PublisherHeader);
        }
        if (packet.PublisherNickName != null) {
            JivePropertiesManager.addProperty(message, "PublisherNickName", packet.PublisherNickName);
        }
        try {
            connection.sendStanza(message);
        } catch (SmackException.NotConnectedException e) {
            Logger.error(TAG, "send failed", e);
        }
    }

    private StanzaListener messageListener = new StanzaListener() {
        @Override
        public void processPacket(final Stanza stanza) {
            // Smack calls this on its own threads; reposting moves the handling onto the service
            // thread, where the rest of the connection and database work runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Message message = (Message) stanza;
                        // Headline messages are notices, and chat or normal messages with a body
                        // are chat messages. Anything else, such as a message without a body, is
                        // ignored.
                        if (message.getType() == Message.Type.headline) {
                            receiveNotice(message);
                        } else if ((message.getType() == Message.Type.chat || message.getType() == Message.Type.normal)
                                && message.getBody() != null) {
                            receiveChat(message);
                        }
                    } catch (Exception e) {
                        // Catching here keeps one bad stanza from throwing out of the handler job.
                        Logger.error(TAG, "receive failed", e);
                    }
                }
            });
        }
    };

    private void receiveNotice(Message stanza) {
        Object msgType = JivePropertiesManager.getProperty(stanza, "MsgType");
        // A missing MsgType is stored as an empty string, and the stanza id is stored along with
        // the subject and body.
        NotifyMsgHelper.insertNotifyMsg(this, stanza.getSubject(), stanza.getBody(),
                msgType == null ? "" : msgType.toString(), stanza.getStanzaId());
    }

    private void receiveChat(Message stanza) {
        Messages message = new Messages();
        message.setMessageId(stanza.getStanzaId());
        // Only the local part of each address is kept, so user1@domain/res becomes user1.
        message.setFromContactID(XmppStringUtils.parseLocalpart(stanza.getFrom()));
        message.setToContactID(XmppStringUtils.parseLocalpart(stanza.getTo()));
        message.setGroupID((String) JivePropertiesManager.getProperty(stanza, "GroupID"));
        message.setRecvTime(new Date());
        message.setMessageType(2);
        message.setMessageStatus(1);
        Object contentType = JivePropertiesManager.getProperty(stanza, "ContentType");
        // ContentType falls back to 1 when the property is missing or is not an Integer.
        message.setContentType(contentType instanceof Integer ? (Integer) contentType : 1);
        message.setContent(stanza.getBody());
        message.setPublisherHeader((String) JivePropertiesManager.getProperty(stanza, "PublisherHeader"));
        message.setPublisherNickName((String) JivePropertiesManager.getProperty(stanza, "PublisherNickName"));
        MessageHelper.saveMessage(this, message);
        // The broadcast goes out only after saveMessage has returned.
        sendBroadcast(new Intent("com.common.chat.newmsg"));

        // A notification is shown only when the NOTIFY_STATUS preference is true, and that
        // preference defaults to false.
        if (SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", false)) {
            // The title is the publisher nickname, or the sender's local id when the nickname is
            // empty.
            String title = StringUtils.isEmpty(message.getPublisherNickName())
                    ? message.getFromContactID() : message.getPublisherNickName();
            Intent intent = new Intent(this, ChatMessagesActivity.class);
            intent.putExtra("conv_id", message.getConversationId());
            intent.putExtra("recip_name", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The conversation id serves both as the PendingIntent request code and as the id
            // passed to showNotification. Messages of one conversation therefore reuse one request
            // code, and FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent.
            int id = message.getConversationId().intValue();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(this, title, DisplayStrings.getShortInfo(message), pendingIntent,
                    getApplicationInfo().icon, id);
        }
    }
}

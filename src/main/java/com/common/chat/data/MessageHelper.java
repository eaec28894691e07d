package com.common.chat.data;

import android.content.Context;

import com.common.chat.cache.EntityCache;
import com.common.util.TimeUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.Conversations;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.dao.MessagesDao;
import com.elsavo.yezhu.helper.UserSession;

import java.util.Date;

public final class MessageHelper {
    /**
     * Saves a message and updates its conversation: last time, preview, and unread count plus one.
     */
    public static void saveMessage(Context context, Messages message) {
        Conversations conversation;
        String conversationRecipient = null;
        String friendRecipient = null;

        boolean isGroup = false;
        if (!StringUtils.isEmpty(message.getGroupID())) {
            isGroup = true;
        }

        // Type 2 files the message under its sender and other types under its receiver; for groups
        // the group id is used either way. friendRecipient picks whose owner id applies.
        if (message.getMessageType() == 2) {
            if (isGroup) {
                conversationRecipient = message.getGroupID();
                friendRecipient = message.getToContactID();
            } else {
                conversationRecipient = message.getFromContactID();
                friendRecipient = message.getToContactID();
            }
        } else {
            if (isGroup) {
                conversationRecipient = message.getGroupID();
                friendRecipient = message.getFromContactID();
            } else {
                conversationRecipient = message.getToContactID();
                friendRecipient = message.getFromContactID();
            }
        }

        Long ownerId = null;
        // Throws if the session has no mobile number. When no cached contact is found, ownerId
        // stays null and the conversation lookup uses a null owner.
        if (UserSession.getMobileNumber().equals(friendRecipient)) {
            ownerId = UserSession.getUserId();
        } else {
            Contacts contact = EntityCache.getContact(context, friendRecipient);
            if (contact != null) {
                // The conversation belongs to the signed-in user, as ChatMessagesActivity and the
                // conversation list expect.
                ownerId = UserSession.getUserId();
            }
        }

        // get or create conversation
        conversation = ConversationHelper
                .getOrCreateConversation(context, String.valueOf(conversationRecipient), ownerId, message.getGroupID());

        // The receive time must be set before it feeds the conversation time and the minute bucket
        // below.
        if (message.getRecvTime() == null) {
            message.setRecvTime(new Date());
        }

        conversation.setLastMsgTime(message.getRecvTime());
        conversation.setShortInfo(DisplayStrings.getShortInfo(message));
        // Every saved message adds one to the unread count, including ones this user sends.
        conversation.setUnreadMsgCount(conversation.getUnreadMsgCount() + 1);

        StringUtils.isEmpty(conversation.getHeadImageUrl());

        MessagesDao messagesDao = ChatDatabase.getDaoSession(context).getMessagesDao();
        message.setConversationId(conversation.getId());
        // Messages are grouped by minute. Only the first stored in a conversation's minute is
        // flagged, which needs the count to run before this insert.
        long timeOfMinute = TimeUtils.toMinutes(message.getRecvTime());
        message.setTimeOfMinute(timeOfMinute);
        
        // query timeOfMinute
        org.greenrobot.greendao.query.WhereCondition conversationCondition = MessagesDao.Properties.ConversationId.eq(conversation.getId());
        org.greenrobot.greendao.query.WhereCondition minuteCondition = MessagesDao.Properties.TimeOfMinute.eq(timeOfMinute);
        long rowCount = messagesDao.queryBuilder().where(conversationCondition, minuteCondition).count();
        if (rowCount > 0) {
            message.setIsFirstOfMinute(false);
        } else {
            message.setIsFirstOfMinute(true);
        }
        
        // The message is inserted before the conversation update; the two writes are not wrapped
        // in one transaction.
        messagesDao.insert(message);
        ConversationHelper.updateConversation(context, conversation);
    }
    
    /**
     * Builds an outgoing text message with status 3 and saves it at once. The three create methods
     * differ only in content type: 1 text, 3 image, 2 voice.
     */
    public static Messages createTextMessage(Context context, String from, String text, Conversations conversation) {
        Messages message = new Messages();
        String recipient = conversation.getRecipient();
        message.setFromContactID(from);
        message.setToContactID(recipient);
        message.setRecvTime(new Date());
        message.setMessageType(1);
        message.setMessageStatus(3);
        message.setContentType(1);
        message.setContent(text);

        // A null group flag counts as one-to-one chat, so no group id is set.
        if (conversation.getIsGroup() != null && conversation.getIsGroup()) {
            message.setGroupID(conversation.getRecipient());
        }

        message.setPublisherHeader(UserSession.getUserHeadImage());
        message.setPublisherNickName(UserSession.getNickName());
        
        saveMessage(context, message);        
        return message;
    }
    
    public static Messages createImageMessage(Context context, String from, String picClientPath, Conversations conversation) {
        Messages message = new Messages();
        String recipient = conversation.getRecipient();
        message.setFromContactID(from);
        message.setToContactID(recipient);
        message.setRecvTime(new Date());
        message.setMessageType(1);
        message.setMessageStatus(3);
        message.setContentType(3);
        message.setContent(picClientPath);

        if (conversation.getIsGroup() != null && conversation.getIsGroup()) {
            message.setGroupID(conversation.getRecipient());
        }

        message.setPublisherHeader(UserSession.getUserHeadImage());
        message.setPublisherNickName(UserSession.getNickName());

        saveMessage(context, message);
        return message;
    }

    public static Messages createVoiceMessage(Context context, String from, String voiceClientPath, Conversations conversation) {
        Messages message = new Messages();
        String recipient = conversation.getRecipient();
        message.setFromContactID(from);
        message.setToContactID(recipient);
        message.setRecvTime(new Date());
        message.setMessageType(1);
        message.setMessageStatus(3);
        message.setContentType(2);
        message.setContent(voiceClientPath);

        if (conversation.getIsGroup() != null && conversation.getIsGroup()) {
            message.setGroupID(conversation.getRecipient());
        }

        message.setPublisherHeader(UserSession.getUserHeadImage());
        message.setPublisherNickName(UserSession.getNickName());

        saveMessage(context, message);
        return message;
    }
}

/*
 * Finds or lazily creates the stored conversation row for an owner and a recipient, and writes
 * later changes back through the same DAO. Lookups match on recipient, owner id and whether the
 * chat is a group. A new row takes its display name from the owner's matching contact or group, is
 * inserted, and gets its generated id.
 */
package com.common.chat.data;

import android.content.Context;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.Conversations;
import com.elsavo.yezhu.db.Groups;
import com.elsavo.yezhu.db.dao.ContactsDao;
import com.elsavo.yezhu.db.dao.ConversationsDao;
import com.elsavo.yezhu.db.dao.GroupsDao;

import java.util.List;

public class ConversationHelper {

    /**
     * An empty or null groupId means a one-to-one chat. Any non-empty value means a group chat,
     * but only the group flag goes into the conversation query; the groupId itself is used just to
     * name a new row.
     */
    public static Conversations getOrCreateConversation(Context context, String recipient, Long ownerId, String groupId) {
        org.greenrobot.greendao.query.WhereCondition ownerIdCondition = ConversationsDao.Properties.OwnerId.eq(ownerId);
        org.greenrobot.greendao.query.WhereCondition recipientCondition = ConversationsDao.Properties.Recipient.eq(recipient);

        ConversationsDao conversationsDao = ChatDatabase.getDaoSession(context).getConversationsDao();
        
        org.greenrobot.greendao.query.WhereCondition isGroupCondition = null;
        if (StringUtils.isEmpty(groupId)) {
            isGroupCondition = ConversationsDao.Properties.IsGroup.eq(false);
        } else {
            isGroupCondition = ConversationsDao.Properties.IsGroup.eq(true);
        }
        
        // All three conditions are joined with AND. If several rows match, the first one returned
        // is used.
        List<Conversations> conversationsList = conversationsDao.queryBuilder().where(recipientCondition, ownerIdCondition, isGroupCondition).list();
        Conversations conversations = null;
        // A new row starts with zero unread messages and an empty draft. FromName and HeadImageUrl
        // stay unset when no contact or group is found.
        if (StringUtils.isEmpty(conversationsList)) {
            conversations = new Conversations();
            conversations.setRecipient(recipient);
            conversations.setUnreadMsgCount(0);
            conversations.setDraft("");
            
            if (StringUtils.isEmpty(groupId)) {
                // Contacts are matched by mobile number, so for one-to-one chats the recipient is
                // compared with a phone number field.
                List<Contacts> contactsList = ChatDatabase.getDaoSession(context).getContactsDao().queryBuilder().where(ContactsDao.Properties.MobileNumber.eq(recipient), ContactsDao.Properties.OwnerId.eq(ownerId)).list();
                Contacts contact = contactsList.isEmpty() ? null : contactsList.get(0);
                if (contact != null) {
                    conversations.setFromName(DisplayStrings.getContactDisplayName(contact));
                    conversations.setHeadImageUrl(contact.getHeadImageUrl());
                }
                
                conversations.setIsGroup(false);
            } else {
                List<Groups> groupsList = ChatDatabase.getDaoSession(context).getGroupsDao().queryBuilder().where(GroupsDao.Properties.OwnerId.eq(ownerId), GroupsDao.Properties.GroupId.eq(groupId)).list();
                Groups group = groupsList.isEmpty() ? null : groupsList.get(0);
                if (group != null) {
                    // Group rows copy only the group name; no head image is set for them.
                    conversations.setFromName(group.getGroupName());
                }
                
                conversations.setIsGroup(true);
            }
            
            conversations.setOwnerId(ownerId);
            // insert returns the generated row key, which is copied back so callers can update
            // this object later.
            long id = conversationsDao.insert(conversations);
            conversations.setId(id);
        } else {
            conversations = conversationsList.get(0);
        }

        return conversations;
    }
    
    /**
     * Writes every column of the given entity back by its key, so the conversation needs an id, as
     * getOrCreateConversation sets.
     */
    public static void updateConversation(Context context, Conversations conversation) {
        ConversationsDao conversationsDao = ChatDatabase.getDaoSession(context).getConversationsDao();
        conversationsDao.update(conversation);
    }
}

/*
 * Holds static in-memory LRU caches of up to 50 entries each, placed in front of the chat
 * database's greenDAO lookups. Contacts, topics and labels are cached after a query finds a row.
 * Picture lists are checked against a row count on each call. Messages are read from a caller's
 * cursor, and an entry in status 3 is re-read. Because the caches are static, they are shared
 * across the process and outlive any one context.
 */
package com.common.chat.cache;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LruCache;

import com.common.chat.data.ChatDatabase;
import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.FCComment;
import com.elsavo.yezhu.db.FCFavour;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.ContactsDao;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.db.dao.MessagesDao;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.db.dao.TopicLabelDao;
import com.elsavo.yezhu.helper.UserSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class EntityCache {
	/**
	 * Keyed by mobile number. A lookup that finds no row caches nothing, so repeated lookups of
	 * unknown numbers hit the database each time.
	 */
	private static LruCache<String, Contacts> contactsCache = new LruCache<String, Contacts>(
			50);
	private static LruCache<Long, Messages> messagesCache = new LruCache<Long, Messages>(50);
	private static LruCache<String, List<Picture>> pictureListCache = new LruCache<String, List<Picture>>(
			50);
	private static LruCache<Long, List<FCFavour>> favourCache = new LruCache<Long, List<FCFavour>>(
			50);
	private static LruCache<Long, List<FCComment>> commentCache = new LruCache<Long, List<FCComment>>(
			50);
	private static LruCache<Integer, FCTopic> topicCache = new LruCache<Integer, FCTopic>(50);
	private static LruCache<String, TopicLabel> labelCache = new LruCache<String, TopicLabel>(
			50);

	public static Contacts getContact(Context context, String mobileNumber) {
		Contacts contact = contactsCache.get(mobileNumber);
		if (contact == null) {
			List<Contacts> list = ChatDatabase.getDaoSession(context)
					.getContactsDao()
					.queryBuilder()
					.where(ContactsDao.Properties.MobileNumber.eq(mobileNumber),
							new WhereCondition[0]).list();
			if (!StringUtils.isEmpty(list)) {
				// Only the first row is used when several contacts share the number.
				contact = list.get(0);
				if (contact != null) {
					contactsCache.put(mobileNumber, contact);
				}
			}
		}
		return contact;
	}

	public static Messages getMessage(MessagesDao dao, Cursor cursor, int offset) {
		// The key is read at the same offset readEntity uses, so the caller must have positioned
		// the cursor on the row.
		Long key = dao.readKey(cursor, offset);
		Messages message = messagesCache.get(key);
		if (message != null) {
			// a cached message in status 3 is dropped and read again from the database
			if (message.getMessageStatus() == 3) {
				messagesCache.remove(key);
			} else {
				return message;
			}
		}
		message = dao.readEntity(cursor, offset);
		if (message != null) {
			messagesCache.put(key, message);
		}
		return message;
	}

	public static List<Picture> getPictureList(Context context, Long ownerId,
			int type, Long belongId) {
		QueryBuilder<Picture> queryBuilder = ChatDatabase.getDaoSession(context)
				.getPictureDao()
				.queryBuilder()
				.where(PictureDao.Properties.OwnerId.eq(ownerId),
						PictureDao.Properties.Type.eq(type),
						PictureDao.Properties.BelongID.eq(belongId));
		// The count query runs on every call; the cache saves only the full list load.
		int count = (int) queryBuilder.count();
		// The key is type followed by belongId as text, so type 2 with belongId 15 gives "215";
		// ownerId is not part of it.
		String key = "" + type + belongId;
		List<Picture> list = pictureListCache.get(key);
		// A missing entry or a size mismatch reloads the list, ordered by Id ascending, and
		// replaces the cached entry.
		if (list == null || list.size() != count) {
			list = queryBuilder.orderAsc(new org.greenrobot.greendao.Property[] { PictureDao.Properties.Id })
					.list();
			pictureListCache.put(key, list);
		} else {
			Logger.debug("getPictureList", "getPictureList from cache");
		}
		return list;
	}

	public static FCTopic getTopic(Context context, Integer topicServId) {
		FCTopic topic = topicCache.get(topicServId);
		if (topic == null) {
			try {
				// Scoped to the current user id. An empty result throws on get(0), which is
				// swallowed, leaving topic null and nothing cached.
				topic = ChatDatabase.getDaoSession(context).getFCTopicDao()
						.queryBuilder()
						.where(FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()),
								FCTopicDao.Properties.TopicServID.eq(topicServId))
						.list().get(0);
			} catch (Exception e) {}
			if (topic != null) {
				topicCache.put(topicServId, topic);
			}
		}
		return topic;
	}
	
	public static TopicLabel getTopicLabel(Context context, String code) {
		TopicLabel label = labelCache.get(code);
		if (label == null) {
			try {
				// Same pattern as getTopic: no matching row leaves label null and nothing is
				// cached.
				label = ChatDatabase.getDaoSession(context).getTopicLabelDao()
						.queryBuilder()
						.where(TopicLabelDao.Properties.LableCode.eq(code))
						.list().get(0);
			} catch (Exception e) {}
			if (label != null) {
				labelCache.put(code, label);
			}
		}
		return label;
	}

	public static void cacheTopic(FCTopic topic) {
		if (topic == null) {
			return;
		}
		// getTopic reads this cache by its topicServId argument, so an entry stored here is found
		// there only when that argument equals the topic's sequence id.
		topicCache.put(topic.getTopicSeqID(), topic);
	}
}

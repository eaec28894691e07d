package com.common.chat.cache;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.f.g;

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

import org.a.a.e.h;
import org.a.a.e.j;

/**
 * Process-wide LRU caches, each holding 50 entries, in front of the chat database. Entries are not
 * invalidated by database writes, apart from the checks below.
 */
public final class EntityCache {
	private static g<String, Contacts> contactsCache = new g<String, Contacts>(
			50);
	private static g<Long, Messages> messagesCache = new g<Long, Messages>(50);
	private static g<String, List<Picture>> pictureListCache = new g<String, List<Picture>>(
			50);
	private static g<Long, List<FCFavour>> favourCache = new g<Long, List<FCFavour>>(
			50);
	private static g<Long, List<FCComment>> commentCache = new g<Long, List<FCComment>>(
			50);
	private static g<Integer, FCTopic> topicCache = new g<Integer, FCTopic>(50);
	private static g<String, TopicLabel> labelCache = new g<String, TopicLabel>(
			50);

	public static Contacts getContact(Context context, String mobileNumber) {
		// Only found contacts are cached, so a missing number queries the database on every call.
		Contacts contact = contactsCache.a(mobileNumber);
		if (contact == null) {
			List<Contacts> list = ChatDatabase.getDaoSession(context)
					.getContactsDao()
					.queryBuilder()
					.a(ContactsDao.Properties.MobileNumber.a(mobileNumber),
							new j[0]).d();
			if (!StringUtils.isEmptyList(list)) {
				contact = list.get(0);
				if (contact != null) {
					contactsCache.a(mobileNumber, contact);
				}
			}
		}
		return contact;
	}

	public static Messages getMessage(MessagesDao dao, Cursor cursor, int offset) {
		Long key = dao.readKey(cursor, offset);
		Messages message = messagesCache.a(key);
		if (message != null) {
			// a cached message in status 3 is dropped and read again from the database
			if (message.getMessageStatus() == 3) {
				messagesCache.b(key);
			} else {
				return message;
			}
		}
		message = dao.readEntity(cursor, offset);
		if (message != null) {
			messagesCache.a(key, message);
		}
		return message;
	}

	public static List<Picture> getPictureList(Context context, Long ownerId,
			int type, Long belongId) {
		h<Picture> queryBuilder = ChatDatabase.getDaoSession(context)
				.getPictureDao()
				.queryBuilder()
				.a(PictureDao.Properties.OwnerId.a(ownerId),
						PictureDao.Properties.Type.a(type),
						PictureDao.Properties.BelongID.a(belongId));
		int count = (int) queryBuilder.e();
		// The key leaves out ownerId, and type and belongId are joined without a separator. So
		// type 1 with belongId 23 and type 12 with belongId 3 share the key "123".
		String key = "" + type + belongId;
		List<Picture> list = pictureListCache.a(key);
		// A cached list is reused only while its size matches the current row count. A changed row
		// with the same count still returns stale data.
		if (list == null || list.size() != count) {
			list = queryBuilder.a(new org.a.a.g[] { PictureDao.Properties.Id })
					.d();
			pictureListCache.a(key, list);
		} else {
			Logger.debug("getPictureList", "getPictureList from cache");
		}
		return list;
	}

	public static FCTopic getTopic(Context context, Integer topicServId) {
		FCTopic topic = topicCache.a(topicServId);
		if (topic == null) {
			// An empty result makes get(0) throw. That is swallowed, and the method returns null.
			try {
				topic = ChatDatabase.getDaoSession(context).getFCTopicDao()
						.queryBuilder()
						.a(FCTopicDao.Properties.OwnerId.a(UserSession.getUserId()),
								FCTopicDao.Properties.TopicServID.a(topicServId))
						.d().get(0);
			} catch (Exception e) {}
			if (topic != null) {
				topicCache.a(topicServId, topic);
			}
		}
		return topic;
	}
	
	public static TopicLabel getTopicLabel(Context context, String code) {
		TopicLabel label = labelCache.a(code);
		if (label == null) {
			try {
				label = ChatDatabase.getDaoSession(context).getTopicLabelDao()
						.queryBuilder()
						.a(TopicLabelDao.Properties.LableCode.a(code))
						.d().get(0);
			} catch (Exception e) {}
			if (label != null) {
				labelCache.a(code, label);
			}
		}
		return label;
	}

	public static void cacheTopic(FCTopic topic) {
		if (topic == null) {
			return;
		}
		// Entries here are keyed by topicSeqID, but getTopic looks them up by topicServId. Both
		// key kinds share this cache.
		topicCache.a(topic.getTopicSeqID(), topic);
	}
}

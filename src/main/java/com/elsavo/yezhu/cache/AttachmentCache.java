package com.elsavo.yezhu.cache;

import android.content.Context;

import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide LRU cache of attachment lists, holding at most 50 keys.
 */
public final class AttachmentCache {
	private static android.support.v4.util.LruCache<String, List<Attachment>> cache =
			new android.support.v4.util.LruCache<>(50);
	
	/**
	 * 查询附件列表
	 */
	public static List<Attachment> getAttachments(Context context,int attachType,int moduleType,long belongId){
		// Key joins the fields with separators, so different tuples give different keys.
		StringBuilder sb=new StringBuilder();
		sb.append(UserSession.getUserId()).append('_');
		sb.append(attachType).append('_');
		sb.append(moduleType).append('_');
		sb.append(belongId);
		List<Attachment> attachments=cache.get(sb.toString());
		if(attachments==null){
			attachments=DaoSessionHolder.getDaoSession(context).getAttachmentDao(). //获取附件数据表
					queryBuilder(). //获取查询生成器
					where(AttachmentDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
							AttachmentDao.Properties.AttachType.eq(attachType),
							AttachmentDao.Properties.ModuleType.eq(moduleType),
							AttachmentDao.Properties.BelongID.eq(belongId)). //设置条件
					list(); // 返回查出的结果
			// Only a list with attachments is cached: a record's attachments are stored together,
			// so an empty list may be read before they are, and is read again next time.
			if(attachments==null){
				attachments=new ArrayList<>();
			}
			if(!attachments.isEmpty()){
				cache.put(sb.toString(), attachments); //设置缓存
			}
		}
		return attachments;
	}
}

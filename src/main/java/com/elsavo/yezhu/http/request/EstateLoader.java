/*
 * Syncs the owner's estates from the server into the local Estate table and returns those whose
 * AuditStatus is "1". It loads the current user's stored estates and matches each server item by
 * HouseID, updating a match or inserting a new row. It then replaces that estate's module-type-2
 * attachments and finally deletes stored estates the server no longer lists. A non-zero result
 * code leaves the database alone and returns an empty list.
 */
package com.elsavo.yezhu.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.common.log.Logger;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.db.dao.DaoSession;
import com.elsavo.yezhu.db.dao.EstateDao;
import com.elsavo.yezhu.dbutil.CodeClassifier;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.response.GetOwnerEstateResponse;
import com.elsavo.yezhu.http.response.GetOwnerEstateResponse.GetOwnerEstateResponseEntity.EStateListEntity;
import com.elsavo.yezhu.http.response.GetOwnerEstateResponse.GetOwnerEstateResponseEntity.EStateListEntity.AttachListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步业主的房产：服务器列表写入本地 Estate 表（房屋照片存为附件），返回审核通过的房产
 */
public class EstateLoader {

    private static final String TAG = "EstateLoader";

    /**
     * 同步房产，返回审核通过(AuditStatus "1")的房产
     */
    public static List<Estate> getAuditedEstates(Context context, String account) {
        // The account is passed on as the mobile number.
        return fetchOwnerEstates(context, account);
    }

    /**
     * 同步房产：按 HouseID 更新或新增当前用户的房产，删除服务器上已没有的，返回审核通过的房产。
     * 请求失败时本地数据不变，返回空列表。
     */
    public static List<Estate> fetchOwnerEstates(Context context, String mobile) {
        List<Estate> audited = new ArrayList<Estate>();
        try {
            String json = ApiRequests.getOwnerEstate(context, mobile).execute();
            GetOwnerEstateResponse response = JsonParser.getInstance().fromJson(json, GetOwnerEstateResponse.class);
            GetOwnerEstateResponse.GetOwnerEstateResponseEntity entity = response.GetOwnerEstateResponse;
            if (entity.ResultCode != 0) {
                Logger.warn(TAG, "GetOwnerEstate: " + entity.ResultCode + " " + entity.ResultDesc);
                return audited;
            }
            DaoSession session = DaoSessionHolder.getDaoSession(context);
            EstateDao estateDao = session.getEstateDao();
            AttachmentDao attachmentDao = session.getAttachmentDao();
            long userId = UserSession.getUserId();
            // Scoped to UserSession.getUserId(), so other users' estates on the device are never
            // touched. Whatever is still in this list at the end gets deleted.
            List<Estate> stale = estateDao.queryBuilder()
                    .where(EstateDao.Properties.OwnerUserId.eq(userId)).list();
            // A successful reply with an empty or null list skips the loop, so every stored estate
            // of this user is deleted below.
            if (!StringUtils.isEmpty(entity.EStateList)) {
                for (EStateListEntity item : entity.EStateList) {
                    Estate estate = null;
                    // The first stored row with the same HouseID wins. If the server lists a
                    // HouseID twice, the second item finds nothing left to match and a new row is
                    // inserted.
                    for (Estate stored : stale) {
                        if (TextUtils.equals(stored.getHouseID(), item.HouseID)) {
                            estate = stored;
                            break;
                        }
                    }
                    if (estate == null) {
                        estate = new Estate();
                        estate.setOwnerUserId(userId);
                    } else {
                        // Taking the match out of the stale list spares it from the final delete.
                        stale.remove(estate);
                    }
                    estate.setEStateID(item.EStateID);
                    estate.setEStateName(item.EStateName);
                    estate.setAreaCode(item.AreaCode);
                    estate.setAreaName(item.AreaName);
                    estate.setBuildingID(item.BuildingID);
                    estate.setBuildingName(item.BuildingName);
                    estate.setHouseID(item.HouseID);
                    estate.setHouseName(item.HouseName);
                    estate.setBuildingType(item.BuildingType);
                    estate.setCompanyID(item.CompanyID);
                    estate.setCompanyName(item.CompanyName);
                    estate.setAuditStatus(item.AuditStatus);
                    estate.setAuditDesc(item.AuditDesc);
                    // Only new estates lack an id; insert assigns one, which the attachment query
                    // and BelongID below depend on.
                    if (estate.getId() == null) {
                        estateDao.insert(estate);
                    } else {
                        estateDao.update(estate);
                    }

                    // 房屋照片：替换该房产的附件（模块类型2）
                    attachmentDao.queryBuilder()
                            .where(AttachmentDao.Properties.OwnerUserID.eq(userId),
                                    AttachmentDao.Properties.ModuleType.eq(2),
                                    AttachmentDao.Properties.BelongID.eq(estate.getId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    // The old attachments were deleted first, so after a resync only the server's
                    // current photos remain for this estate.
                    if (!StringUtils.isEmpty(item.AttachList)) {
                        for (AttachListEntity attach : item.AttachList) {
                            Attachment attachment = new Attachment();
                            attachment.setOwnerUserID(userId);
                            // The attachment type comes from CodeClassifier, while the raw
                            // ResourceType is kept in Extend.
                            attachment.setAttachType(CodeClassifier.classifyCode(attach.ResourceType));
                            attachment.setModuleType(2);
                            attachment.setBelongID(estate.getId());
                            attachment.setAttachServId(attach.AttachmentID);
                            attachment.setUrlNormal(attach.DownLoadURL);
                            attachment.setUrlSmall("");
                            attachment.setExtend(attach.ResourceType);
                            attachmentDao.insert(attachment);
                        }
                    }

                    if ("1".equals(item.AuditStatus)) {
                        audited.add(estate);
                    }
                }
            }
            // 服务器上已没有的房产
            estateDao.deleteInTx(stale);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return audited;
    }
}

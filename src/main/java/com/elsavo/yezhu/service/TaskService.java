/*
 * Runs numbered background jobs that sync the signed-in user's data between the server and the
 * local greenDAO database and shared preferences. A caller passes an integer task id through
 * startTask, and onHandleIntent dispatches it on the IntentService worker thread, so tasks run one
 * after another rather than at the same time. Each job makes a blocking API request, parses the
 * JSON reply into a response object, and writes tables or preference keys scoped by the current
 * user id from UserSession. The daily task chains several others: token refresh, door controls,
 * start-up ads, estate selection, then door record upload.
 */
package com.elsavo.yezhu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.common.util.DateUtils;
import com.common.log.Logger;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.AD;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.ADDao;
import com.elsavo.yezhu.db.dao.DiantiFloorInfoDao;
import com.elsavo.yezhu.db.dao.DiantiInfoDao;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.db.dao.DoorControlRecordDao;
import com.elsavo.yezhu.db.dao.TopicLabelDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.entity.UsedRecord;
import com.elsavo.yezhu.http.request.EstateLoader;
import com.elsavo.yezhu.http.response.ControlListEntity;
import com.elsavo.yezhu.http.response.GetControlInfoV2Response;
import com.elsavo.yezhu.http.response.GetDeviceV2ListResponse;
import com.elsavo.yezhu.http.response.GetMyNotifySettingResponse;
import com.elsavo.yezhu.http.response.GetOwnerInfoResponse;
import com.elsavo.yezhu.http.response.GetStartADInfoResponse;
import com.elsavo.yezhu.http.response.GetTopicLableResponse;
import com.elsavo.yezhu.http.response.PutEntranceRecordResponse;
import com.elsavo.yezhu.http.response.UpdateTokenResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务类。用于执行一个简单任务，完成后不等待返回结果的Service
 */
public class TaskService extends IntentService {
    /**
     * 启动service，执行某个任务
     * 
     * @param ctx 上下文
     * @param taskId 任务id
     */
    public static void startTask(Context ctx, int taskId) {
        // The task id travels as the "taskId" int extra, which onHandleIntent reads back with the
        // same key.
        Intent intent = new Intent(ctx, TaskService.class);
        intent.putExtra("taskId", taskId);
        ctx.startService(intent);
    }

    /**
     * The name passed to super labels the worker thread that IntentService creates.
     */
    public TaskService() {
        super("TaskService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A missing extra yields -1, which matches no branch, so such an intent does nothing;
            // ids 4 and -2, and any id not listed, also fall through without work.
            int taskId = intent.getIntExtra("taskId", -1);
            if (1 == taskId) {
                ApiRequests.commitTermInfo(this);
            } else if (2 == taskId) {
                // 用户信息
                syncUserInfo();
            } else if (4 == taskId) {
                // 此任务无需处理
            } else if (5 == taskId) {
                // 用户电梯设备
                syncLiftDevices();
            } else if (6 == taskId) {
                // 同步门禁信息
                syncDoorControls();
            } else if (3 == taskId) {
                // 每天运行一次的任务
                runDailyTasks();
            } else if (7 == taskId) {
                handleTest();
            } else if (-2 == taskId) {
                // 此任务无需处理
            } else if (8 == taskId) {
                // 上传门禁记录
                uploadDoorRecords();
            }
        } catch (Exception e) {
            // Catching here keeps a failing task from escaping the worker thread; it mainly
            // handles steps that have no catch of their own, such as task 1 and the estate fetch
            // in the daily task.
            Logger.error("TaskService", "onHandleIntent error", e);
        }
    }

    private void handleTest() {
        Logger.debug("TaskService", "handle test");
    }

    /**
     * 上传门禁开门记录
     */
    private void uploadDoorRecords() {
        try {
            DoorControlRecordDao dao = DaoSessionHolder.getDaoSession(getContext()).getDoorControlRecordDao();
            // Only the current user's records are loaded, so records of other accounts on the
            // device are neither uploaded nor deleted here.
            List<DoorControlRecord> records = dao.queryBuilder().where(DoorControlRecordDao.Properties.OwnerUserID.eq(UserSession.getUserId()))
                    .list();
            List<UsedRecord> usedRecords = new ArrayList<UsedRecord>();
            // An empty result returns before any request, so nothing is sent when there are no
            // records.
            if (records.isEmpty()) {
                return;
            }
            for (DoorControlRecord record : records) {
                usedRecords.add(UsedRecord.from(record));
            }

            // execute() returns the reply body synchronously, which works because this code runs
            // on the service worker thread.
            String json = ApiRequests.putEntranceRecord(getContext(), usedRecords).execute();

            PutEntranceRecordResponse response = JsonParser.getInstance().fromJson(json, PutEntranceRecordResponse.class);
            // Only a ResultCode of 0 removes the rows; any other code, or an exception, keeps them
            // so the next upload sends them again.
            if (0 == response.PutEntranceRecordResponse.ResultCode) {
                // Deletes exactly the entities loaded above, so records written after the query
                // survive until a later upload.
                dao.deleteInTx(records);
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }
    }

    /**
     * 同步广告信息
     */
    private void syncStartAds() {
        try {
            String json = ApiRequests.getStartADInfo(getContext()).execute();
            GetStartADInfoResponse response = JsonParser.getInstance().fromJson(json, GetStartADInfoResponse.class);
            GetStartADInfoResponse.GetStartADInfoResponseEntity entity = response.GetStartADInfoResponse;
            // When there are no pictures, nothing is written and existing ad rows stay as they
            // are.
            if (StringUtils.isEmpty(response.GetStartADInfoResponse.PicList)) {
                return;
            }

            ADDao dao = DaoSessionHolder.getDaoSession(getContext()).getADDao();
            // The empty string is only a placeholder for the second condition; the loop rebinds
            // parameter 1 (AttachmentID, after OwnerUserID at 0) to each picture's id before
            // running it, so one built query is reused.
            org.greenrobot.greendao.query.Query<AD> query = dao.queryBuilder()
                    .where(ADDao.Properties.OwnerUserID.eq(UserSession.getUserId()), ADDao.Properties.AttachmentID.eq("")).build();
            for (int i = 0; i < response.GetStartADInfoResponse.PicList.size(); i++) {
                AD ad = null;
                GetStartADInfoResponse.GetStartADInfoResponseEntity.PicListEntity picEntity = response.GetStartADInfoResponse.PicList.get(i);

                // 查找数据库里的广告
                query.setParameter(1, picEntity.AttachmentID);
                List<AD> list = query.list();

                // Zero matches creates a new row for the current user; if several rows match, only
                // the first is updated.
                if (StringUtils.isEmpty(list)) {
                    // 新增广告
                    ad = new AD();
                    ad.setOwnerUserID(UserSession.getUserId());
                } else {
                    // 更新已有的广告
                    ad = list.get(0);
                }

                // 是否已经下载了
                if (ImageLoader.getInstance().getDiskCache().get(picEntity.DownLoadURL) == null) {
                    // Fetches the picture into the image loader's disk cache ahead of time when it
                    // is not cached yet; the listener does nothing with the result, so a failed
                    // download does not stop the row from being saved.
                    ImageLoader.getInstance().loadImage(picEntity.DownLoadURL, new SimpleImageLoadingListener());
                }

                ad.setAttachmentID(picEntity.AttachmentID);
                ad.setResourceType(picEntity.ResourceType);
                ad.setDownLoadURL(picEntity.DownLoadURL);
                ad.setOpenURL(picEntity.OpenURL);
                // Start and end time, show type, close type and delay come from the response
                // level, so every picture in one reply gets the same values.
                ad.setStartTime(DateUtils.parseDate(entity.StartTime));
                ad.setEndTime(DateUtils.parseDate(entity.EndTime));
                ad.setShowType(entity.ShowType);
                ad.setCloseType(entity.CloseType);
                ad.setDelay(entity.Delay);
                // A new ad starts with a show count of 0; an updated ad keeps its stored count
                // because only the fields set above change.
                if (null == ad.getId()) {
                    ad.setShowTimes(0);
                    dao.insert(ad);
                } else {
                    dao.update(ad);
                }
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }
    }

    /**
     * 每天执行的任务
     */
    private void runDailyTasks() {
        // 重新更新token
        try {
            String tokenDateStr = SharedPreferencesWrapper.getInstance().getStringWithDefault("TOKEN_VALID_DATE", "");
            Date tvd = DateUtils.parseDate(tokenDateStr);
            // A missing or unparsable date becomes 0, which makes days a large negative number and
            // forces a refresh.
            long tokenValidDate = tvd != null ? tvd.getTime() : 0;
            // toDays truncates toward zero: an expiry 7.5 days away gives 7 and triggers a
            // refresh, while 8.2 days away gives 8 and skips it; an expiry already past gives zero
            // or less and also refreshes.
            int days = (int) TimeUnit.MILLISECONDS.toDays(tokenValidDate - System.currentTimeMillis());
            if (days <= 7) {
                // token 的有效期不超过7天 , 重新更新一个新的token
                String json = ApiRequests.updateToken(getContext()).execute();
                UpdateTokenResponse response = JsonParser.getInstance().fromJson(json, UpdateTokenResponse.class);
                // The token and its valid date are stored together and only on ResultCode 0, so a
                // failed refresh keeps the old pair for the next daily run.
                if (0 == response.UpdateTokenResponse.ResultCode) {
                    SharedPreferencesWrapper.getInstance().putString("TOKEN", response.UpdateTokenResponse.AccessToken);
                    SharedPreferencesWrapper.getInstance().putString("TOKEN_VALID_DATE", response.UpdateTokenResponse.ValidDate);
                }
            }
        } catch (Exception e) {
            // A failure in the token step is logged, and the remaining daily steps still run.
            Logger.error("TaskService", e.getMessage(), e);
        }

        // 同步门禁数据
        syncDoorControls();

        // 同步广告数据
        syncStartAds();

        // 获取estate 并更新
        List<Estate> estates = EstateLoader.fetchOwnerEstates(getContext(), UserSession.getMobileNumber());
        if (!StringUtils.isEmpty(estates)) {
            // With zero or several estates nothing is saved or posted.
            if (estates.size() == 1) {
                // 只有一个小区时设为当前小区并发出通知
                UserSession.saveEstate(estates.get(0));

                // Posting the estate on the default EventBus lets subscribers react to the newly
                // saved current estate.
                EventBus.getDefault().post(estates.get(0));
            }
        }

        // The timestamp is written even if the syncs above failed, since they catch their own
        // errors; it is skipped only when a step without its own catch, such as the estate fetch,
        // throws.
        SharedPreferencesWrapper.getInstance().putLong("LAST_DAY_TASK_LONG", System.currentTimeMillis());

        // Door records are uploaded last, after the token refresh and all the syncs.
        uploadDoorRecords();
    }

    /**
     * 同步用户信息
     */
    private void syncUserInfo() {
        // 话题分类
        try {
            // Each of the three requests sits in its own try block, so a failure in labels, owner
            // info or notify settings does not stop the others or the device syncs at the end.
            String json = ApiRequests.getTopicLabels(this).execute();
            GetTopicLableResponse response = JsonParser.getInstance().fromJson(json, GetTopicLableResponse.class);
            if (!StringUtils.isEmpty(response.GetTopicLableResponse.LableList)) {
                TopicLabelDao dao = DaoSessionHolder.getDaoSession(this).getTopicLabelDao();
                for (int i = 0; i < response.GetTopicLableResponse.LableList.size(); i++) {
                    GetTopicLableResponse.GetTopicLableResponseEntity.LableListEntity entity = response.GetTopicLableResponse.LableList.get(i);

                    // 查找
                    long count = dao.queryBuilder().where(TopicLabelDao.Properties.LableCode.eq(entity.LabelCode)).count();
                    // Labels are added only when their code is new; existing labels keep their
                    // stored name, and labels the server no longer returns are not removed.
                    if (count <= 0) {
                        TopicLabel lable = new TopicLabel();
                        lable.setLableCode(entity.LabelCode);
                        lable.setLableName(entity.LabelName);
                        dao.insert(lable);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }
        // 业主信息 ，
        try {
            String json = ApiRequests.getOwnerInfo(this).execute();
            GetOwnerInfoResponse ownerInfoResponse = JsonParser.getInstance().fromJson(json, GetOwnerInfoResponse.class);
            // These values are read from the parsed object above.
            String name = ownerInfoResponse.GetOwnerInfoResponse.Nickname;
            String iconId = ownerInfoResponse.GetOwnerInfoResponse.HeadPhotoID;
            String ownerName = ownerInfoResponse.GetOwnerInfoResponse.OwnerName;

            // The three values are stored as received, with no check on their content.
            SharedPreferencesWrapper.getInstance().putString("NICK_NAME", name);
            SharedPreferencesWrapper.getInstance().putString("USER_HEAD_IAMGE", iconId);
            SharedPreferencesWrapper.getInstance().putString("USER_NAME", ownerName);

        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }
        // 我的通知设置
        try {
            String json = ApiRequests.getMyNotifySetting(this).execute();
            GetMyNotifySettingResponse notifySettingResponse = JsonParser.getInstance().fromJson(json, GetMyNotifySettingResponse.class);
            // "0" maps to notifications on and "1" to off; any other value leaves the stored
            // NOTIFY_STATUS unchanged.
            if ("0".equals(notifySettingResponse.GetMyNotifySettingResponse.AllSwitch)) {
                SharedPreferencesWrapper.getInstance().putBoolean("NOTIFY_STATUS", true);
            } else if ("1".equals(notifySettingResponse.GetMyNotifySettingResponse.AllSwitch)) {
                SharedPreferencesWrapper.getInstance().putBoolean("NOTIFY_STATUS", false);
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }

        // After the user data, lift devices and door controls are refreshed too, so task 2 also
        // does the work of tasks 5 and 6.
        syncLiftDevices();
        syncDoorControls();
    }

    /**
     * 从服务器获取用户的电梯设备信息
     */
    private void syncLiftDevices() {
        try {
            String json = ApiRequests.getDeviceV2List(this).execute();
            GetDeviceV2ListResponse response = JsonParser.getInstance().fromJson(json, GetDeviceV2ListResponse.class);
            // An empty device list leaves both tables untouched; a non-empty one replaces their
            // contents.
            if (!StringUtils.isEmpty(response.GetDeviceV2ListResponse.DeviceInfoList)) {
                DiantiInfoDao diantiInfoDao = DaoSessionHolder.getDaoSession(this).getDiantiInfoDao();
                DiantiFloorInfoDao diantiFloorInfoDao = DaoSessionHolder.getDaoSession(this).getDiantiFloorInfoDao();
                // deleteAll clears every row, not only the current user's, before the server list
                // is written back.
                diantiInfoDao.deleteAll();
                diantiFloorInfoDao.deleteAll();

                for (int i = 0; i < response.GetDeviceV2ListResponse.DeviceInfoList.size(); i++) {
                    GetDeviceV2ListResponse.GetDeviceV2ListResponseEntity.DeviceInfoListEntity entity = response.GetDeviceV2ListResponse.DeviceInfoList
                            .get(i);
                    DiantiInfo info = new DiantiInfo();
                    info.setOwnerUserID(UserSession.getUserId());
                    info.setEstateID(entity.EstateID);
                    info.setBuildingID(entity.BuildingID);
                    info.setUnitID(entity.UnitID);
                    info.setDeviceID(entity.DeviceID);
                    info.setRole(entity.Role);
                    info.setBlueToothName(entity.BlueToothName);
                    info.setLiftName(entity.LiftName);
                    info.setMacAddr(entity.MacAddr);
                    info.setSignalLevel(entity.SignalLevel);

                    // insert assigns the row id to info, which the floor rows below read, so
                    // floors must be written after their device.
                    if (null == info.getId()) {
                        // 新增
                        diantiInfoDao.insert(info);
                    } else {
                        diantiInfoDao.update(info);
                    }

                    if (!StringUtils.isEmpty(entity.FloorInfoList)) {
                        for (int j = 0; j < entity.FloorInfoList.size(); j++) {
                            GetDeviceV2ListResponse.GetDeviceV2ListResponseEntity.DeviceInfoListEntity.FloorInfoListEntity floorEntity = entity.FloorInfoList
                                    .get(j);
                            DiantiFloorInfo diantiFloorInfo = new DiantiFloorInfo();
                            // Links each floor to the device row inserted just above through that
                            // generated id.
                            diantiFloorInfo.setDiantInfoID(info.getId());
                            diantiFloorInfo.setFloor(floorEntity.Floor);
                            diantiFloorInfo.setIsOftenUsed(floorEntity.IsOftenUsed);

                            if (null == diantiFloorInfo.getId()) {
                                diantiFloorInfoDao.insert(diantiFloorInfo);
                            } else {
                                diantiFloorInfoDao.update(diantiFloorInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }

    }

    /**
     * 同步门禁
     */
    private void syncDoorControls() {
        try {
            String json = ApiRequests.getControlInfoV2(this).execute();
            GetControlInfoV2Response response = JsonParser.getInstance().fromJson(json, GetControlInfoV2Response.class);
            if (!StringUtils.isEmpty(response.GetControlInfoV2Response.ControlList)) {
                DoorControlDao doorControlDao = DaoSessionHolder.getDaoSession(this).getDoorControlDao();
                List<DoorControl> dbControlList = new ArrayList<DoorControl>();
                // A non-zero ResultCode also leaves the stored controls unchanged.
                if (0 == response.GetControlInfoV2Response.ResultCode) {
                    for (int i = 0; i < response.GetControlInfoV2Response.ControlList.size(); i++) {
                        ControlListEntity entity = response.GetControlInfoV2Response.ControlList.get(i);
                        DoorControl info = new DoorControl();
                        info.setOwnerUserID(UserSession.getUserId());
                        // A null entry still adds a row that carries only the owner id.
                        if (null != entity) {
                            // The trims need each of these fields to be non-null, and only MacAddr
                            // is checked first; a null field throws, and because the table is
                            // cleared only after the loop, the old controls then stay in place.
                            info.setDeviceName(entity.DeviceName.trim());
                            info.setDeviceCode(entity.DeviceCode.trim());
                            info.setOpenKey(entity.OpenKey.trim());
                            info.setEffectTime(DateUtils.parseDate(entity.EffectTime));
                            info.setExpireTime(DateUtils.parseDate(entity.ExpireTime));
                            info.setEffectHour(entity.EffectHour.trim());
                            info.setExpireHour(entity.ExpireHour.trim());
                            info.setSignalLevel(entity.SignalLevel);
                            info.setDirection(entity.Direction.trim());
                            info.setDeviceType(entity.DeviceType.trim());
                            if (!StringUtils.isEmpty(entity.MacAddr)) {
                                info.setMacAddr(entity.MacAddr.trim());
                            }
                        }
                        dbControlList.add(info);
                    }

                    // The table is wiped and refilled only when the server list is non-empty and
                    // the result code is 0; otherwise the stored door controls stay.
                    doorControlDao.deleteAll();
                    // insertInTx writes the whole list in one transaction, separate from the
                    // delete above.
                    doorControlDao.insertInTx(dbControlList);
                }
            }
        } catch (Exception e) {
            Logger.error("TaskService", e.getMessage(), e);
        }
    }

    private Context getContext() {
        // The service is itself a Context, so helper calls receive the service instance.
        return this;
    }
}

/*
 * Fetches the building list of one estate from the API and stores it locally for the current user.
 * Only buildings with no row yet for that user, estate and building id are inserted. Existing rows
 * are never updated, and buildings missing from the reply are left in place. The task returns a
 * CommonResult carrying the server's result code and description, or null if any step throws.
 */
package com.elsavo.yezhu.http.request.building;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.db.dao.BuildingInfoDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetEStateListResponse;

/**
 * 读取小区楼栋列表的后台任务.
 */
public class EstateListTask extends DialogAsyncTask {

    public EstateListTask(Activity context) {
        super(context);
    }

    /**
     * args[0] is the estate id. The response's ResultCode and BuildingList are read from the
     * parsed res instance.
     */
    protected CommonResult loadBuildings(String... args) {
        try {
            String estateid = args[0];
            // The request runs synchronously inside the task.
            String response = ApiRequests.getEstateList(getContext(), estateid).execute();
            GetEStateListResponse res = JsonParser.getInstance().fromJson(response, GetEStateListResponse.class);
            // Buildings are stored only when the code is 0 and the list is non-empty. Otherwise
            // nothing is written, but the server's code is still returned. A null parse result
            // would throw and end in the catch.
            if (res.GetEStateListResponse.ResultCode == 0 && !StringUtils.isEmpty(res.GetEStateListResponse.BuildingList)) {
                BuildingInfoDao buildingDao = DaoSessionHolder.getDaoSession(getContext()).getBuildingInfoDao();
                // The user id is read once, so every row inserted in this run gets the same owner.
                long userId = UserSession.getUserId();
                for (int i = 0; i < res.GetEStateListResponse.BuildingList.size(); i++) {
                    GetEStateListResponse.GetEStateListResponseEntity.BuildingListEntity entity = res.GetEStateListResponse.BuildingList.get(i);
                    // 本地不存在该楼栋时才插入
                    if (buildingDao.queryBuilder().where(BuildingInfoDao.Properties.OwnerUserID.eq(userId), BuildingInfoDao.Properties.EStateID.eq(estateid),
                            BuildingInfoDao.Properties.BuildingID.eq(entity.BuildingID)).count() <= 0L) {
                        BuildingInfo buildingInfo = new BuildingInfo();
                        buildingInfo.setOwnerUserID(userId);
                        buildingInfo.setEStateID(estateid);
                        buildingInfo.setBuildingID(entity.BuildingID);
                        buildingInfo.setBuildingName(entity.BuildingName);
                        buildingDao.insert(buildingInfo);
                    }
                }
            }

            return new CommonResult(res.GetEStateListResponse.ResultCode, res.GetEStateListResponse.ResultDesc);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
        }

        // Any exception, from the network, the parser or the database, gives null, so callers must
        // handle a null result.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first task parameter is used, cast to String as the estate id.
        return loadBuildings((String) params[0]);
    }
}

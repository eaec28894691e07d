/*
 * Fetches the residents of one building and upserts each one into the local contacts table for the
 * current user. A row is matched on owner, resident user id and house id. Every saved row is also
 * collected into a GetHouseListObj, together with the building id and the caller's adapter, and
 * that list is kept in ContactsComparator order. The task returns a CommonResult carrying the
 * server's code, description and that object, or null if any step throws.
 */
package com.elsavo.yezhu.http.request.building;

import android.app.Activity;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.dbutil.ContactsComparator;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.dao.ContactsDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.entity.GetHouseListObj;
import com.elsavo.yezhu.http.response.GetHouseListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 读取楼栋住户列表的后台任务.
 */
public class HouseListTask extends DialogAsyncTask {

    public HouseListTask(Activity context) {
        super(context);
    }

    protected CommonResult loadHouses(Object... args) {
        try {
            String buildingid = (String)args[0];
            // The adapter is not used here. It is only carried back to the caller inside the
            // result.
            BaseListAdapter adapter = (BaseListAdapter)args[1];
            String response = ApiRequests.getHouseList(getContext(), buildingid).execute();

            GetHouseListResponse resp = JsonParser.getInstance()
                    .fromJson(response, GetHouseListResponse.class);
            // The result object is built even when there are no houses, so callers get an empty
            // list rather than null in that case.
            GetHouseListObj result = new GetHouseListObj();
            result.buildingid = buildingid;
            result.adapter = adapter;
            result.list = new ArrayList<>();
            // Unlike the estate task, this does not check ResultCode: any non-empty list is stored
            // whatever the code.
            if (!StringUtils.isEmpty(resp.GetHouseListResponse.HouseList)) {
                ContactsDao dao = DaoSessionHolder.getDaoSession(getContext()).getContactsDao();
                // 参数1为UserId, 参数2为HouseID, 在循环中替换
                org.greenrobot.greendao.query.Query<Contacts> query = dao.queryBuilder()
                        .where(ContactsDao.Properties.OwnerId.eq(UserSession.getUserId()), ContactsDao.Properties.UserId.eq(""), ContactsDao.Properties.HouseID.eq(""))
                        .build();
                for (int i = 0; i < resp.GetHouseListResponse.HouseList.size(); i++) {
                    GetHouseListResponse.GetHouseListResponseEntity.HouseListEntity entity = resp.GetHouseListResponse.HouseList.get(i);
                    query.setParameter(1, Integer.valueOf(entity.UserID));
                    query.setParameter(2, entity.HouseID);
                    List<Contacts> matches = query.list();
                    // The first match is reused. If there is none, a new unsaved Contacts is
                    // created.
                    Contacts contacts = StringUtils.isEmpty(matches) ? new Contacts() : matches.get(0);
                    // Every field is overwritten from the reply, so local edits to these columns
                    // are replaced on each load.
                    contacts.setOwnerId(UserSession.getUserId());
                    contacts.setUserId(entity.UserID);
                    contacts.setBuildingID(buildingid);
                    contacts.setHouseID(entity.HouseID);
                    contacts.setHouseName(entity.HouseName);
                    contacts.setOnlineFlag(entity.OnlineFlag);
                    contacts.setNickName(entity.NickName);
                    contacts.setHeadImageUrl(entity.HeadPhotoID);
                    contacts.setMobileNumber(entity.Mobile);
                    // A null id means the row came from new Contacts() and was never saved, so it
                    // is inserted. A matched row is updated in place.
                    if (contacts.getId() == null) {
                        dao.insert(contacts);
                    } else {
                        dao.update(contacts);
                    }
                    result.list.add(contacts);
                    // The list is re-sorted after each add, so it is in ContactsComparator order
                    // whenever the loop ends.
                    Collections.sort (result.list, new ContactsComparator());
                }
            }

            // The collected list is returned whatever ResultCode the server sent.
            return new CommonResult(resp.GetHouseListResponse.ResultCode, resp.GetHouseListResponse.ResultDesc, result);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The whole parameter array is passed through: index 0 must be the building id String and
        // index 1 the BaseListAdapter.
        return loadHouses(params);
    }
}

/*
 * Fetches one page of wash records for a year from the server, converts each entry into a
 * CarWashRecord for the current user, inserts those not yet stored locally, and returns all of
 * them in a CommonResult. A greenDAO query for the owner and a SeqID is built once and reused for
 * each entry by resetting its SeqID value. A non-zero result code skips the loop and returns an
 * empty list with the server's code and description; any exception returns null.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.db.CarWashRecord;
import com.elsavo.yezhu.db.dao.CarWashRecordDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CarWashRecordResponse;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one page of a year's server wash records into CarWashRecord objects for the current user.
 */
public class CarWashRecordSyncTask extends ContextAsyncTask {
    @Override protected Object doInBackground(Object[] objects) { return fetchWashRecords(objects); }

    public CarWashRecordSyncTask(Context context) { super(context); }

    /**
     * 从服务器获取指定条件的洗车记录
     */
    protected CommonResult fetchWashRecords(Object... params) {
        try {
            // The arguments must be, in order, a String year, a boxed Integer sequence id and a
            // String operation type. A wrong type makes a cast throw and the task return null.
            String washYear = (String) params[0];
            int seqId = (int) params[1];
            String opType = (String) params[2];
            String resultJson = ApiRequests.getCarWashRecord(getContext(), washYear, seqId, opType).execute();
            CarWashRecordResponse response = JsonParser.getInstance().fromJson(resultJson, CarWashRecordResponse.class);
            List<CarWashRecord> records = new ArrayList<>();
            if (response.CarWashRecordResponse.ResultCode == 0) {
                CarWashRecordDao carWashRecordDao = DaoSessionHolder.getDaoSession(getContext()).getCarWashRecordDao();
                // The empty string bound for SeqID is only a placeholder. It is the second where
                // value, at index 1, and is replaced for each entry before the query runs; the
                // owner id at index 0 stays fixed.
                Query<CarWashRecord> query = carWashRecordDao.queryBuilder().where(
                        CarWashRecordDao.Properties.OwnerUserID.eq(Long.valueOf(UserSession.getUserId())),
                        CarWashRecordDao.Properties.SeqID.eq(""))
                        .build();

                // Records are inserted one at a time and not in a transaction, so an exception
                // partway leaves earlier inserts in the database while the task still returns
                // null.
                for (int i = 0; i < response.CarWashRecordResponse.WashRecordList.size(); i++) {
                    CarWashRecordResponse.CarWashRecordResponseEntity.WashRecordListEntity entity = response.CarWashRecordResponse.WashRecordList.get(i);
                    Logger.debug(tag, "seqid:" + entity.SeqID);
                    // Integer.valueOf throws on a SeqID that is not numeric, which aborts the
                    // whole batch with a null result.
                    List<CarWashRecord> stored = query.setParameter(1, Integer.valueOf(entity.SeqID)).list();

                    CarWashRecord carWashRecord = new CarWashRecord();
                    carWashRecord.setOwnerUserID(UserSession.getUserId());
                    carWashRecord.setSeqID(entity.SeqID);
                    carWashRecord.setLocation(entity.Location);
                    carWashRecord.setWashTime(DateUtils.parseDate(entity.WashTime));
                    carWashRecord.setWashPeriod(entity.Times);
                    carWashRecord.setMoney(entity.Money);
                    // DateGroup keeps month and day, and YearMonthGroup keeps year and month with
                    // the 月 suffix. Records washed on the same day, or in the same month,
                    // therefore share a group value.
                    carWashRecord.setDateGroup(DateUtils.formatDate(carWashRecord.getWashTime(), "MM-dd"));
                    DateUtils.formatDate(carWashRecord.getWashTime(), "yyyy MM月");
                    carWashRecord.setYearMonthGroup(DateUtils.formatDate(carWashRecord.getWashTime(), "yyyy MM月"));
                    carWashRecord.setStatus(entity.Status);
                    carWashRecord.setOrderId(entity.OrderID);

                    // A record not yet stored is inserted, so the list can be shown from the
                    // database before the next sync.
                    if (stored.isEmpty()) {
                        carWashRecordDao.insert(carWashRecord);
                    }
                    // Every entry is added to the returned list whether or not it was inserted, so
                    // the result is the full page from the server, not only the new rows.
                    records.add(carWashRecord);
                }
            }
            // When the code is non-zero the list is empty, but the server's code and description
            // are still passed on.
            return new CommonResult(response.CarWashRecordResponse.ResultCode, response.CarWashRecordResponse.ResultDesc, records);
        }
        catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }
}

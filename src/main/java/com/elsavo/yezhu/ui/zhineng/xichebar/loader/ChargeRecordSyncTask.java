/*
 * Fetches charge records from the server for the current calendar year and stores each one not yet
 * present for the current user in the local greenDAO table. The reply's list is only walked when
 * the code is 0, and the reply's entity is returned as the result object regardless of what was
 * stored. Any exception, including a non-numeric SeqID or wrong argument types, returns null.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.ChargeRecord;
import com.elsavo.yezhu.db.dao.ChargeRecordDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.ChargeRecordResponse;

import org.greenrobot.greendao.query.Query;

/**
 * Saves this year's charge records, from the given SeqID and opType, into the local database,
 * skipping SeqIDs already stored for this user.
 */
public class ChargeRecordSyncTask extends ContextAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchChargeRecords(params);
    }

    public ChargeRecordSyncTask(Context context) {
        super(context);
    }

    /**
     * objects[0] must be a boxed Integer SeqID and objects[1] an opType String.
     */
    protected CommonResult fetchChargeRecords(Object... objects) {
        try {
            // The boxed argument must be an Integer; a Long or String makes this cast throw, and
            // the task returns null.
            int seqId = (int) objects[0];
            String opType = (String) objects[1];
            // The year is read from the device clock at call time, so this task only ever asks for
            // the current year's records.
            String resultJson = ApiRequests.getChargeRecord(getContext(), String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)), seqId, opType).execute();
            ChargeRecordResponse response = JsonParser.getInstance().fromJson(resultJson, ChargeRecordResponse.class);
            if(response.ChargeRecordResponse.ResultCode == 0){
                ChargeRecordDao dao = DaoSessionHolder.getDaoSession(getContext()).getChargeRecordDao();

                // The query is built once with an empty SeqID placeholder. Its second where value,
                // at index 1, is reset per entry, so one compiled query serves the whole loop.
                Query<ChargeRecord> query = dao.queryBuilder().where(
                        ChargeRecordDao.Properties.OwnerUserID.eq(Long.valueOf(UserSession.getUserId())), ChargeRecordDao.Properties.SeqID.eq(""))
                        .build();

                for (int i = 0; i < response.ChargeRecordResponse.ChargeRecordList.size(); i++) {
                    ChargeRecordResponse.ChargeRecordResponseEntity.ChargeRecordListEntity chargeRecordEntity = response.ChargeRecordResponse.ChargeRecordList.get(i);
                    // Integer.valueOf throws on a non-numeric SeqID, which ends the loop with a
                    // null result.
                    query.setParameter(1, Integer.valueOf(chargeRecordEntity.SeqID));
                    // Only a missing row is inserted, which makes running the sync again on the
                    // same records leave the data unchanged.
                    if(StringUtils.isEmpty(query.list())){
                        ChargeRecord chargeRecord = new ChargeRecord();
                        chargeRecord.setOwnerUserID(UserSession.getUserId());
                        chargeRecord.setSeqID(chargeRecordEntity.SeqID);
                        chargeRecord.setChargeTime(DateUtils.parseDate(chargeRecordEntity.ChargeTime));
                        chargeRecord.setChargeFee(chargeRecordEntity.ChargeFee);
                        chargeRecord.setChargeType(chargeRecordEntity.ChargeType);
                        chargeRecord.setChargePixIdx(chargeRecordEntity.ChargePixIdx);
                        chargeRecord.setChargeDesc(chargeRecordEntity.ChargeDesc);
                        // Each insert stands alone, without a transaction, so rows written before
                        // an exception stay in the database even though the task returns null.
                        dao.insert(chargeRecord);
                    }
                }
            }
            // The full response entity is returned, not the saved rows, so the caller reads the
            // page from the server reply.
            return new CommonResult(response.ChargeRecordResponse.ResultCode, response.ChargeRecordResponse.ResultDesc, response.ChargeRecordResponse);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }

}

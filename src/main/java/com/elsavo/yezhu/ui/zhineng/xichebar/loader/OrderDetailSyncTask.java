/*
 * Loads the bill details for one wash record's order, turns them into CarWashRecordDetail rows
 * keyed by the record's SeqID and order id, and saves them once per record. The item passed in is
 * changed in place: it is marked selected and given the freshly built details. The returned
 * CommonResult carries only the code and description. Any exception leaves the item unchanged and
 * returns null.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.CarWashRecordDetail;
import com.elsavo.yezhu.db.dao.CarWashRecordDetailDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetOrderDetailInfoResponse;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.CarWashRecordItem;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailSyncTask extends ContextAsyncTask<CarWashRecordItem, Void, Object> {
    @Override
    protected Object doInBackground(CarWashRecordItem[] objects) {
        return syncOrderDetail(objects);
    }

    public OrderDetailSyncTask(Context context) {
        super(context);
    }

    protected CommonResult syncOrderDetail(CarWashRecordItem... params) {
        try {
            CarWashRecordItem item = params[0];
            String responseBody = ApiRequests.getOrderDetailInfo(getContext(), item.record.getOrderId()).execute();
            GetOrderDetailInfoResponse response = JsonParser.getInstance().fromJson(responseBody, GetOrderDetailInfoResponse.class);
            List<CarWashRecordDetail> details = new ArrayList<CarWashRecordDetail>();
            // The detail list is walked without checking ResultCode, so a reply with no
            // BillDetailList throws here and the task returns null.
            for (int i = 0; i < response.GetOrderDetailInfoResponse.BillDetailList.size(); i++) {
                GetOrderDetailInfoResponse.GetOrderDetailInfoResponseEntity.BillDetailListEntity detailListEntity = response.GetOrderDetailInfoResponse.BillDetailList.get(i);
                CarWashRecordDetail detail = new CarWashRecordDetail();
                detail.setRecordSeqId(item.record.getSeqID());
                detail.setRecordOrderId(item.record.getOrderId());
                detail.setAccountType(detailListEntity.AccountType);
                detail.setCouponNumber(detailListEntity.CouponNumber);
                detail.setAccountDesc(detailListEntity.AccountDesc);
                detail.setFee(detailListEntity.Fee);
                details.add(detail);
            }
            if (!StringUtils.isEmpty(details)) {
                CarWashRecordDetailDao dao = DaoSessionHolder.getDaoSession(getContext()).getCarWashRecordDetailDao();
                // Locking on the DAO class makes the count check and the insert one step within
                // this process. Two tasks for the same record therefore cannot both find zero rows
                // and insert twice.
                synchronized (CarWashRecordDetailDao.class) {
                    if (dao.queryBuilder().where(CarWashRecordDetailDao.Properties.RecordSeqId.eq(item.record.getSeqID())).count() <= 0) {
                        // insertInTx writes all rows in one transaction, so either every detail
                        // row of the record is stored or none is.
                        dao.insertInTx(details);
                    }
                }
            }
            // The item gets the newly built list even when matching rows were already stored and
            // nothing was inserted.
            item.selected = true;
            item.details = details;
            return new CommonResult(response.GetOrderDetailInfoResponse.ResultCode, response.GetOrderDetailInfoResponse.ResultDesc);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

}

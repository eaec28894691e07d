/*
 * Lists the user's car-wash records with pull-to-refresh paging and expands a record to show its
 * details. Records are read from the CarWashRecordDao table first, then CarWashRecordSyncTask
 * fetches the current year from the server. Pulling down restarts from the top, and pulling up
 * sends the last shown SeqID. recordCount is shared by the paging calls, the local query limit and
 * recordCallback, which replaces the list while it is 20 and appends otherwise. Details are read
 * from CarWashRecordDetailDao on the first click and synced with OrderDetailSyncTask when the
 * table has none.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.CarWashRecord;
import com.elsavo.yezhu.db.CarWashRecordDetail;
import com.elsavo.yezhu.db.dao.CarWashRecordDao;
import com.elsavo.yezhu.db.dao.CarWashRecordDetailDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.zhineng.xichebar.adapter.CarWashHistoryAdapter;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.CarWashRecordSyncTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.OrderDetailSyncTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.CarWashRecordItem;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.RecordSeqComparator;

import java.util.ArrayList;
import java.util.List;

public class XicheHistoryActivity extends BaseUserActivity {

    private final String tag = "XicheHistoryActivity";
    private PullToRefreshListView listView;
    private CarWashHistoryAdapter adapter;
    private Handler handler = new Handler();
    private CarWashRecordDao recordDao;
    /**
     * Grows by 20 on each pull-up and goes back to 20 on pull-down, and exactly 20 tells
     * recordCallback to replace rather than append. Example: after two pull-ups it is 60, so
     * results are appended and loadRecordsTask would read up to 60 rows.
     */
    private int recordCount = 20;
    private CarWashRecordDetailDao detailDao;
    /**
     * Shared placeholder list assigned to an item before its details are queried.
     */
    private List<CarWashRecordDetail> emptyDetails = new ArrayList<CarWashRecordDetail>();
    /** Record item that was clicked last */
    private CarWashRecordItem selectedItem;
    private LatLon latLon;

    public static Intent createIntent(Context context, LatLon latLon) {
        Intent intent = new Intent(context, XicheHistoryActivity.class);
        intent.putExtra("EXTRA_LAT_LON", latLon);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiche_history_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("洗车记录");

        latLon = getIntent().getParcelableExtra("EXTRA_LAT_LON");
        listView = (PullToRefreshListView) findViewById(R.id.lvData);
        adapter = new CarWashHistoryAdapter(asActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // Items stay ordered by RecordSeqComparator whenever the adapter sorts them.
        adapter.setComparator(new RecordSeqComparator());
        listView.setOnItemClickListener(itemClickListener);

        recordDao = DaoSessionHolder.getDaoSession(this).getCarWashRecordDao();
        detailDao = DaoSessionHolder.getDaoSession(this).getCarWashRecordDetailDao();

        // Cached records appear first; the sync below then refreshes them.
        loadLocalRecords();

        String year = DateUtils.formatNow("yyyy");
        // The first sync sends the current year, 0 and "1", the same request as a pull-down.
        new CarWashRecordSyncTask(asActivity()).setCallback(recordCallback).executeCompat(year, 0, "1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues the table query on the handler instead of running it inside onCreate.
     */
    private void loadLocalRecords() { handler.post(loadRecordsTask); }

    public void onClickWashCar(View v) {
        Intent intent = new Intent(this, XicheMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        ActivityLauncher.start(this, intent);
    }

    public void onClickCharge(View v) {
        Intent intent = XicheChargeActivity.createIntent(this, latLon);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        ActivityLauncher.start(this, intent);
    }

    public void onClickChargeHistory(View v) {
        Intent intent = XicheChargeRecordActivity.createIntent(this, latLon);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        ActivityLauncher.start(this, intent);
    }

    /**
     * Ends the refresh animation first, and onFailure does the same, so the list never keeps
     * spinning after a request.
     */
    private ResultCallback recordCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
			CommonResult commonResult = (CommonResult) result;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                // The server's records are wrapped into fresh items before they reach the adapter.
                List<CarWashRecord> records = (List<CarWashRecord>) commonResult.object;
                List<CarWashRecordItem> items = toRecordItems(records);
                if (recordCount == 20) {
                    adapter.setItemsAndSort(items);
                } else {
                    adapter.addItemsAndSort(items);
                }
            } else {
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    };

    /**
     * Only one record is expanded at a time: clicking a different record collapses the previous
     * one.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarWashRecordItem item = (CarWashRecordItem) parent.getItemAtPosition(position);
            if (selectedItem != null && selectedItem != item) {
                selectedItem.selected = false;
            }
            selectedItem = item;

            // null details means the record has never been opened. After the query, details is a
            // list even when it is empty, so later clicks only toggle selected and never query
            // again.
            if (item.details == null) {
                // First query from the table
                item.details = emptyDetails;

                item.selected = true;
                item.details = detailDao
                        .queryBuilder()
                        .where(CarWashRecordDetailDao.Properties.RecordSeqId.eq(item.record.getSeqID())).list();

                // If the record is not in the table, sync it. Or just
                // display it.
                if (StringUtils.isEmpty(item.details)) {
                    // An empty query hands the item to OrderDetailSyncTask, and detailCallback
                    // then redraws the list.
                    new OrderDetailSyncTask(asActivity()).setCallback(detailCallback).executeCompat(item);
                } else {
                    if (PhoneInfoUtil.isDebuggable(asActivity())) {
                        item.details.add(item.details.get(0));
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Later clicks collapse or expand using the details already loaded.
                item.selected = !item.selected;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reads up to recordCount of the user's records, highest SeqID first, and replaces the adapter
     * contents; the user ID must parse as a long.
     */
    private Runnable loadRecordsTask = new Runnable() {
        @Override
        public void run() {
            List<CarWashRecord> records = recordDao.queryBuilder()
                    .where(CarWashRecordDao.Properties.OwnerUserID.eq(Long.valueOf(UserSession.getUserId())))
                    .orderDesc(CarWashRecordDao.Properties.SeqID).limit(recordCount).list();
            List<CarWashRecordItem> items = toRecordItems(records);
            adapter.setItemsAndSort(items);
        }
    };

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            String year = DateUtils.formatNow("yyyy");
            recordCount = 20;
    		new CarWashRecordSyncTask(asActivity()).setCallback(recordCallback).executeCompat(year, 0, "1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            String year = DateUtils.formatNow("yyyy");
            // The last item's SeqID is the paging cursor, falling back to 0 for an empty list or
            // an item without a record. Example: a last SeqID of 345 sends 345 with "2".
            int seqId = (adapter.getLastItem() == null || adapter.getLastItem().record == null) ? 0 : adapter.getLastItem().record
                    .getSeqID().intValue();
            // Incremented before the request so recordCallback sees a value above 20 and appends.
            recordCount += 20;
    		new CarWashRecordSyncTask(asActivity()).setCallback(recordCallback).executeCompat(year, seqId, "2");
        }
    };

    /**
     * Wraps each record in a new CarWashRecordItem, so selection and details start unset; an empty
     * input gives an empty list.
     */
    private List<CarWashRecordItem> toRecordItems(List<CarWashRecord> records) {
        List<CarWashRecordItem> items;
        if (StringUtils.isEmpty(records)) {
            items = new ArrayList<CarWashRecordItem>();
        } else {
            items = new ArrayList<CarWashRecordItem>(records.size());
            for (int i = 0; i < records.size(); i++) {
                items.add(new CarWashRecordItem(records.get(i)));
            }
        }
        return items;
    }

    /**
     * Success just redraws the list so the expanded item shows its details; failure does nothing.
     */
    private ResultCallback<CommonResult> detailCallback = new ResultCallback<CommonResult>() {

        @Override
        public void onFailure(Object result) {}

        @Override
        public void onSuccess(CommonResult result) {
            adapter.notifyDataSetChanged();
        }
    };
}

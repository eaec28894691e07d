/*
 * Shows the user's car-wash recharge records from the local database and the balance reported by
 * the server. onCreate first lists whatever the ChargeRecordDao table already holds, then starts
 * ChargeRecordSyncTask. On success, balanceCallback shows the balance and queries the table again.
 * Table queries run as loadRecordsTask through the Handler, whose queue onDestroy clears. The
 * click handlers open the wash screen and the recharge screen, and the recharge screen receives
 * the coordinates.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.dao.ChargeRecordDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.response.ChargeRecordResponse.ChargeRecordResponseEntity;
import com.elsavo.yezhu.ui.zhineng.xichebar.adapter.ChargeRecordAdapter;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.ChargeRecordSyncTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;

import java.util.List;

public class XicheChargeRecordActivity extends BaseUserActivity {

    private final String tag = "XicheChargeRecordActivity";
    private TextView cardText;
    private TextView cashText;
    private ListView listView;
    /**
     * Runs loadRecordsTask on the thread that created the activity, so table queries and adapter
     * updates happen there.
     */
    private Handler handler = new Handler();
    private ChargeRecordDao chargeRecordDao;
    private ChargeRecordAdapter adapter;
    /**
     * Coordinates from the launching intent, only passed on to XicheChargeActivity; may be null.
     */
    private LatLon latLon;

    public static Intent createIntent(Context context, LatLon latLon) {
        Intent intent = new Intent(context, XicheChargeRecordActivity.class);
        intent.putExtra("EXTRA_LAT_LON", latLon);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiche_charge_record_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("充值记录");

        latLon = getIntent().getParcelableExtra("EXTRA_LAT_LON");
        cardText = (TextView) findViewById(R.id.tvCard);
        cashText = (TextView) findViewById(R.id.tvCash);
        listView = (ListView) findViewById(R.id.lvData);
        adapter = new ChargeRecordAdapter(asActivity());
        listView.setAdapter(adapter);

        chargeRecordDao = DaoSessionHolder.getDaoSession(this).getChargeRecordDao();

        reload();
        // The sync starts with 0 and "1"; until it returns, the list shows the cached rows loaded
        // by reload.
        new ChargeRecordSyncTask(asActivity()).setCallback(balanceCallback).executeCompat(0, "1");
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
        // Drops any pending loadRecordsTask so it never runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing before posting keeps at most one query pending, so two quick calls give a single
     * run.
     */
    private void reload() {
        handler.removeCallbacks(loadRecordsTask);
        handler.post(loadRecordsTask);
    }

    /**
     * Opens XicheMainActivity without passing the coordinates, unlike onClickCharge.
     */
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

    /**
     * On success it shows the Balance field and re-reads the table so the list matches it after
     * the sync; otherwise it shows ResultDesc.
     */
    private ResultCallback balanceCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
			CommonResult commonResult = (CommonResult) result;
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                // Show the balance
                ChargeRecordResponseEntity response = (ChargeRecordResponseEntity) commonResult.object;
                cashText.setText("余额  " + response.Balance);
                reload();
            } else {
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };

    /**
     * Lists every record owned by the current user, highest SeqID first, and replaces the
     * adapter's items. UserSession.getUserId() must hold a number, since Long.valueOf throws
     * otherwise.
     */
    private Runnable loadRecordsTask = new Runnable() {
        @Override
        public void run() {
            List chargeRecords = chargeRecordDao.queryBuilder()
                    .where(ChargeRecordDao.Properties.OwnerUserID.eq(Long.valueOf(UserSession.getUserId())))
                    .orderDesc(ChargeRecordDao.Properties.SeqID).list();
            adapter.setItems(chargeRecords);
        }
    };
}

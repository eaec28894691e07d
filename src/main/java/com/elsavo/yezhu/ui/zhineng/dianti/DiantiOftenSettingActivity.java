/*
 * Shows the floors of one lift, read from the local database, so the user can mark a common floor.
 * createIntent stores the lift id as an extra, and onCreate reads it back under the same key.
 * onCreate then loads the lift row for the header texts and loads that lift's floor rows, sorted
 * by floor. It hands the floors to DiantiFloorAdapter, which handles the marking. A missing id
 * ends the screen before any view is looked up.
 */
package com.elsavo.yezhu.ui.zhineng.dianti;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;
import com.elsavo.yezhu.db.dao.DiantiFloorInfoDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.zhineng.dianti.adapter.DiantiFloorAdapter;

import java.util.List;

public class DiantiOftenSettingActivity extends BaseUserActivity {
    private final String tag = "DiantiOftenSettingActivity";
    private long diantiInfoId;
    private TextView communityText;
    private TextView liftNameText;
    private TextView multiFloorHint;
    private ListView floorListView;
    private DiantiFloorAdapter floorAdapter;
    private DiantiFloorInfoDao floorInfoDao;


    /**
     * Builds the only intent onCreate accepts: the id is stored under the key onCreate reads, so
     * both keys must change together.
     */
    public static Intent createIntent(Context context, long diantiInfoId) {
        Intent intent = new Intent(context, DiantiOftenSettingActivity.class);
        intent.putExtra("EXTRA_DIANTI_INFO_ID", diantiInfoId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianti_often_setting_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("智能电梯");
        // -1 is the default for an absent extra, so a caller that passes -1 as a real id is
        // rejected as well.
        diantiInfoId = getIntent().getLongExtra("EXTRA_DIANTI_INFO_ID", -1);
        if (diantiInfoId == -1) {
            Logger.error("DiantiOftenSettingActivity", "diantiInfoId null");
            Toast.makeText(asActivity(), "diantiInfoId null", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here matters: once finish is called, the views and DAO below are never set
            // up.
            return;
        }
        communityText = (TextView) findViewById(R.id.tvXiaoqu);
        liftNameText = (TextView) findViewById(R.id.tvDianti);
        multiFloorHint = (TextView) findViewById(R.id.tvMultiFloorHint);
        floorListView = (ListView) findViewById(R.id.lvData);

        DiantiInfo diantiInfo = DaoSessionHolder.getDaoSession(asActivity()).getDiantiInfoDao().load(diantiInfoId);
        // If the lift row no longer exists, both header texts keep their layout values, but the
        // floor list is still queried and may be empty.
        if (diantiInfo != null) {
            communityText.setText(UserSession.getEstateName());
            liftNameText.setText(diantiInfo.getLiftName());
        }

        floorInfoDao = DaoSessionHolder.getDaoSession(asActivity()).getDiantiFloorInfoDao();
        // Floors are matched on the lift id column and sorted ascending, so the list shows 1, 2, 3
        // whatever order the rows were stored in.
        List<DiantiFloorInfo> floors = floorInfoDao.queryBuilder()
                .where(DiantiFloorInfoDao.Properties.DiantInfoID.eq(diantiInfoId))
                .orderAsc(DiantiFloorInfoDao.Properties.Floor)
                .list();
        floorAdapter = new DiantiFloorAdapter(asActivity(), floors);
        floorListView.setAdapter(floorAdapter);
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
    }
}

/*
 * Shows the signed-in user's estates from the local greenDAO table and lets the user open or
 * delete those in certain audit states. onCreate posts a list load to the main-thread handler and
 * starts LogoutTask. When that task reports success, the list is reloaded, and if exactly one
 * approved estate remains, it becomes the session estate and is broadcast on EventBus. All
 * runnables share one handler, which is cleared in onDestroy so no queued load touches a destroyed
 * activity.
 */
package com.elsavo.yezhu.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.EstateDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.addhourse.AddHourseStepXiaoquActivity;
import com.elsavo.yezhu.ui.addhourse.UploadHourseInfoActivity;
import com.elsavo.yezhu.ui.addhourse.entity.HourseInfo;
import com.elsavo.yezhu.ui.settings.housedelete.LogoutTask;
import com.elsavo.yezhu.ui.settings.houselist.HouseListAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的房产
 */
public class MyHourseActivity extends BaseUserActivity {
    private final String tag = "MyHourseActivity";

    private ListView listView;
    private View emptyView;
    private View addEstateView;
    private EstateDao estateDao;
    private HouseListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_hourse_activity);
        createTitleBar();

        titleBar.setLeftIconWithBack(R.drawable.top_back);
        titleBar.setTitle("我的房产");

        emptyView = findViewById(R.id.llEmpty);
        addEstateView = findViewById(R.id.llAdd);
        listView = (ListView) findViewById(R.id.lvData);
        // The adapter starts empty; items arrive only when loadEstatesRunnable runs.
        adapter = new HouseListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        estateDao = DaoSessionHolder.getDaoSession(this).getEstateDao();
        // Posting instead of calling directly defers the database query until onCreate has
        // returned and the layout is in place.
        handler.post(loadEstatesRunnable);

        // Its result lands in resultCallback, which loads the list again, so the list is read once
        // now and once more after the task succeeds.
        new LogoutTask(asActivity()).setCallback(resultCallback).executeCompat();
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
        // A null token matches everything, so this drops every pending runnable, including loads
        // posted by resultCallback after the activity began finishing.
        handler.removeCallbacksAndMessages(null);
    }

    public void onClickAddEstate(View v) {
        ActivityLauncher.start(asActivity(), AddHourseStepXiaoquActivity.class);
    }

    /**
     * Only estates whose audit status is "2" or "0" respond to a tap; other statuses do nothing.
     * For those two, the Estate is wrapped in a HourseInfo and handed to UploadHourseInfoActivity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Estate item = adapter.getItem(position);
            if("2".equals(item.getAuditStatus()) || "0".equals(item.getAuditStatus())){
                HourseInfo hourseInfo = new HourseInfo(item);
                Intent intent = UploadHourseInfoActivity.createIntent(asActivity(),hourseInfo);
                // If UploadHourseInfoActivity is already in the back stack, the activities above
                // it are cleared and it is brought forward instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.start(asActivity(), intent);
            }
        }
    };

    /**
     * Uses the same audit-status rule as the click listener. Returning true consumes the long
     * press so no item click follows; returning false leaves the press unhandled.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(tag, "onHouseLongClick");
            Estate item = adapter.getItem(position);
            if("2".equals(item.getAuditStatus()) || "0".equals(item.getAuditStatus())){
                adapter.showDeleteButton(view, position);
                return true;
            }else{
                return false;
            }
        }
    };

    private Handler handler = new Handler();
    private Runnable loadEstatesRunnable = new Runnable() {
        @Override
        public void run() {
            // Selects estates owned by the current session user, excluding the row whose EStateID
            // is "M0000000001".
            List<Estate> list = estateDao.queryBuilder().where(EstateDao.Properties.OwnerUserId.eq(UserSession.getUserId()), EstateDao.Properties.EStateID.notEq("M0000000001")).list();

            // With no rows, the ListView switches to emptyView and the adapter's items are left as
            // they were.
            if (StringUtils.isEmpty(list)) {
                listView.setEmptyView(emptyView);
            } else {
                adapter.setItems(list);
                if (list.size() > 0) {
                    addEstateView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Counts approved estates via DbQueries. Only when there is exactly one is it stored with
     * UserSession.saveEstate and posted to EventBus subscribers; zero or several approved estates
     * change nothing.
     */
    private Runnable checkSingleEstateRunnable = new Runnable() {
        @Override
        public void run() {
            List<Estate> list = DbQueries.queryApprovedEstates(estateDao);
            if (!StringUtils.isEmpty(list) && list.size() == 1) {
                Estate estate = list.get(0);
                UserSession.saveEstate(estate);
                EventBus.getDefault().post(estate);
            }
        }
    };

    private ResultCallback<CommonResult> resultCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult response) {
            if (response.ResultCode == CommonResult.SUCCESS) {

                // Both runnables go to the same handler queue, so the list refresh always runs
                // before the single-estate check.
                handler.post(loadEstatesRunnable);
                handler.post(checkSingleEstateRunnable);
            }

        }

        // Failures are ignored, and the list keeps whatever the first load showed.
        @Override
        public void onFailure(Object response) {
        }
    };
}

/*
 * Second step of adding a property: lists the buildings of one estate, takes a house selection and
 * opens the upload screen with it. onCreate checks the estate extras and runs EstateListTask with
 * the estate id. Only on a success result does queryBuildings read the current user's BuildingInfo
 * rows for that estate, sorted by name, into the adapter. Selections arrive as EstateSelectedEvent
 * on the main thread. They update the hint and enable a confirm button in the title bar, which
 * builds a HourseInfo from the estate extras and the latest event.
 */
package com.elsavo.yezhu.ui.addhourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.query.ListCallback;
import com.common.query.QueryTask;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.event.EstateSelectedEvent;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.db.dao.BuildingInfoDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.building.EstateListTask;
import com.elsavo.yezhu.ui.addhourse.adapter.BuildingAdapter;
import com.elsavo.yezhu.ui.addhourse.entity.HourseInfo;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class AddHourseStepLoudongActivity extends BaseUserActivity {

    private final String logTag = "AddHourseStepLoudongActivity";

    private TextView xiaoquText;

    private TextView hintText;

    private ListView listView;

    private BuildingAdapter adapter;

    private String estateId;

    private String estateName;

    private long estateDbId;

    private EstateSelectedEvent selectedEvent;

    /**
     * Stores the three values under the same extra keys that onCreate reads back. An estateDbId of
     * -1 means no local estate row, matching the default used when the extra is read.
     */
    public static Intent createIntent(Context context, String estateId, String estateName, long estateDbId) {
        Intent intent = new Intent(context, AddHourseStepLoudongActivity.class);
        intent.putExtra("EXTRA_ESTATE_ID", estateId);
        intent.putExtra("EXTRA_ESTATE_NAME", estateName);
        intent.putExtra("EXTRA_ESTATE_DB_ID", estateDbId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_hourse_loudong_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("加入房产");

        adapter = new BuildingAdapter(asActivity());
        listView = (ListView) findViewById(R.id.lvData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        estateId = getIntent().getStringExtra("EXTRA_ESTATE_ID");
        estateName = getIntent().getStringExtra("EXTRA_ESTATE_NAME");
        // -1 is the default when the extra is absent, and okClickListener checks for it again
        // before copying the value into HourseInfo.rowId.
        estateDbId = getIntent().getLongExtra("EXTRA_ESTATE_DB_ID", -1);
        // Both values are required because the name is shown in the header and the id keys both
        // the network task and the local query. The screen closes early when either is empty.
        if (StringUtils.isAnyEmpty(estateId,estateName)) {
            showToast("小区信息不能为空");
            finish();
            return;
        }
        hintText = (TextView) findViewById(R.id.tvHourseHint);
        xiaoquText = (TextView) findViewById(R.id.tvXiaoqu);
        xiaoquText.setText(this.estateName);


        // Buildings are not read from the database until this task reports success, at which point
        // dataCallback calls queryBuildings.
        new EstateListTask(this)
                .setCallback(dataCallback)
                .executeCompat(estateId);

        // Subscribes to EstateSelectedEvent after the views are set up; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Hands the clicked row's view to the adapter instead of looking up the item by
            // position.
            adapter.onLoudongClick(view);
        }
    };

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

        EventBus.getDefault().unregister(this);
    }

    /**
     * The query matches rows owned by the logged-in user in the current estate, sorted by building
     * name ascending. QueryTask runs it and passes the rows to buildingCallback.
     */
    private void queryBuildings() {
        QueryBuilder<BuildingInfo> query = DaoSessionHolder.getDaoSession(this)
                .getBuildingInfoDao().queryBuilder()
                .where(BuildingInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                        BuildingInfoDao.Properties.EStateID.eq(estateId))
                .orderAsc(BuildingInfoDao.Properties.BuildingName);
        new QueryTask<BuildingInfo>(this).setCallback(buildingCallback).executeCompat(query);
    }

    private ResultCallback dataCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;
            // A non-success code shows the server's description and leaves the list unchanged.
            // onFailure covers a request that did not complete.
            if (result.ResultCode == CommonResult.SUCCESS) {
                queryBuildings();
            } else {
                showToast(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object object) {
            showToast(R.string.network_error);
        }
    };

    private ListCallback<BuildingInfo> buildingCallback = new ListCallback<BuildingInfo>() {
        @Override
        public void onLoaded(List<BuildingInfo> obj) {
            adapter.setItems(obj);
        }
    };

    /**
     * The hint joins the building name and house name with one space; for example, building "A"
     * and house "101" give "A 101".
     */
    public void onEventMainThread(EstateSelectedEvent event) {
        String loudongText = event.buildingName;
        String hourseText = event.houseName;
        hintText.setText(loudongText + " " + hourseText);

        // Only the first selection installs the confirm title and its listener. Later selections
        // just replace selectedEvent, so the button acts on the latest choice.
        if (null == selectedEvent) {
            titleBar.setRightTitle("确定");
            titleBar.getRightTitleView().setTextColor(ContextCompat.getColor(this, R.color.text_color_red_2));
            titleBar.setRightClickListener(okClickListener);
        }

        selectedEvent = event;
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // selectedEvent cannot be null here, because this listener is attached only inside
            // onEventMainThread, just before selectedEvent is set.
            HourseInfo info = new HourseInfo();
            info.estateId = estateId;
            info.estateName = estateName;
            info.houseId = selectedEvent.houseId;
            info.houseName = selectedEvent.houseName;
            // rowId is left unset when no local estate row id was passed in.
            if (estateDbId != -1) {
                info.rowId = estateDbId;
            }

            Intent intent = UploadHourseInfoActivity.createIntent(asActivity(), info);
            // CLEAR_TOP removes any activities above an existing upload screen in the task before
            // it is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(asActivity(), intent);
        }
    };
}

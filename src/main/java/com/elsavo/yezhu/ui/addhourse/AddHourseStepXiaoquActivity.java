/*
 * First step of adding a property: lists estates fetched by EstateListTask and, on a tap, opens
 * the building step for the chosen estate. On a success code, the list in CommonResult.object
 * becomes the adapter's items. Other codes show the server's description, and failures show a
 * network error. The estate row id received in the intent is forwarded unchanged to the next step.
 */
package com.elsavo.yezhu.ui.addhourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.response.GetEstateListV2Response;
import com.elsavo.yezhu.ui.addhourse.adapter.EstateAdapter;
import com.elsavo.yezhu.ui.addhourse.task.EstateListTask;

import java.util.List;

public class AddHourseStepXiaoquActivity extends BaseUserActivity {

    private final String logTag = "AddHourseStepXiaoquActivity";

    private ListView listView;

    private EstateAdapter adapter;

    private long estateDbId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_hourse_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("加入房产");


        adapter = new EstateAdapter(asActivity());

        listView = (ListView) findViewById(R.id.lvData);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        // Defaults to -1 when the extra is absent; this screen only forwards the value and never
        // uses it.
        estateDbId = getIntent().getLongExtra("EXTRA_ESTATE_DB_ID", -1);
        new EstateListTask(asActivity())
                .setCallback(dataCallback)
                .executeCompat();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looks the estate up by list position, then passes its id, its name and the forwarded
            // row id to the building step.
            GetEstateListV2Response.GetEstateListV2ResponseEntity.EstateListEntity item = adapter.getItem(i);

            Intent intent=AddHourseStepLoudongActivity.createIntent(asActivity(), item.EstateID, item.EStateName, estateDbId);
            ActivityLauncher.start(asActivity(),intent);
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
    }

    private ResultCallback<CommonResult> dataCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult commonResult) {

            if (commonResult.ResultCode == CommonResult.SUCCESS) {

                // The raw cast relies on the task storing estate entries in object, since getItem
                // later returns them as EstateListEntity.
                List data = (List) commonResult.object;
                adapter.setItems(data);

            } else {
                showMessage(commonResult.ResultDesc);
            }

        }

        @Override
        public void onFailure(Object obj) {
            showNetworkError();
        }
    };
}

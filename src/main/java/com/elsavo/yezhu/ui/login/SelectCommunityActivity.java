/*
 * Lists the approved estates that DbQueries finds in the local database and lets the user pick
 * one, which is stored in UserSession before the home screen opens. The load is posted to the
 * main-thread handler on every resume, so the list is rebuilt from the database each time the
 * screen comes back. The header shows the stored mobile number masked by PhoneMasker.
 */
package com.elsavo.yezhu.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.BaseActivity;
import com.common.util.PhoneMasker;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.login.model.LoginHolder;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.util.ArrayList;
import java.util.List;

public class SelectCommunityActivity extends BaseActivity {

    private Handler handler = new Handler();
    private ListView listView;
    private CommunityAdapter adapter;
    private TextView mobileText;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position indexes the same list that loadEstatesTask built, so the tapped
            // row's Estate object is saved.
            UserSession.saveEstate(adapter.getItemAt(i).estate);
            ActivityLauncher.start(SelectCommunityActivity.this, HomeH5Activity.class);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_community_activity_v2);
        listView = (ListView) findViewById(R.id.lvCommunitis);
        mobileText = (TextView) findViewById(R.id.tvMobileNumber);
        adapter = new CommunityAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        mobileText.setText(PhoneMasker.maskPhone(UserSession.getMobileNumber()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(loadEstatesTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a load still queued on the handler if the activity is destroyed before it runs.
        handler.removeCallbacks(loadEstatesTask);
    }

    private Runnable loadEstatesTask = new Runnable() {
        @Override
        public void run() {
            List<LoginHolder> list = new ArrayList<LoginHolder>();
            List<Estate> estates = DbQueries.queryApprovedEstates(DaoSessionHolder.getDaoSession(asActivity()).getEstateDao());
            if (!StringUtils.isEmpty(estates)) {
                for (int i = 0; i < estates.size(); i++) {
                    Estate estate = estates.get(i);
                    // Entries with this estate ID are left out of the list.
                    if (!"M0000000001".equals(estate.getEStateID())) {
                        LoginHolder holder = new LoginHolder();
                        StringBuilder sb = new StringBuilder();
                        sb.append(estate.getAreaName()).append(" ").append(estate.getEStateName());
                        holder.account = sb.toString();
                        // The builder is cleared and reused for the second line. account holds the
                        // area and estate names and password holds the building and house names,
                        // each pair joined by one space.
                        sb.setLength(0);
                        holder.password = sb.append(estate.getBuildingName()).append(" ").append(estate.getHouseName()).toString();
                        holder.estate = estate;
                        list.add(holder);
                    }
                }
            }
            // An empty list is set when the query finds nothing, so rows from an earlier load are
            // cleared.
            adapter.setItems(list);
        }
    };
}

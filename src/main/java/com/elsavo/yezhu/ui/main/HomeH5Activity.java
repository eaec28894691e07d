/*
 * Hosts the home screen: a three-tab bottom bar (home, smart devices, mine) that swaps fragments
 * in one container, a header showing the user's nickname and current estate, an estate-switch
 * toggle and a scan button. onCreate builds the tabs and picks the first fragment. onResume
 * refreshes the header, may start a version check and re-runs the estate check. The tab listener,
 * the switch listener and the Estate event all drive showFragment on the same container id. A
 * main-thread Handler runs the estate check, and onDestroy clears it along with the EventBus
 * registration made in onCreate.
 */
package com.elsavo.yezhu.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.qrcode.decode.CaptureActivity;
import com.common.qrcode.entity.CaptureActivityParam;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util.TimeUtils;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.common.widget.NewVersionAlertDialog;
import com.common.log.Logger;
import com.common.xmpp.PushService;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.EstateDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.CheckVersionTask;
import com.elsavo.yezhu.http.response.CheckVersionResponse;
import com.elsavo.yezhu.ui.main.widget.HomeMainTabView;
import com.elsavo.yezhu.ui.main.widget.HomeMineTabView;
import com.elsavo.yezhu.ui.main.widget.HomeZhinengTabView;
import com.elsavo.yezhu.ui.main.widget.TabView;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主页: 底部标签切换首页(H5)、智能、我的三个页面, 顶部可切换小区和扫一扫
 */
public class HomeH5Activity extends BaseUserActivity {
    private TabLayout tabLayout;
    private final String tag = "HomeActivity";
    private TextView nameView;
    private TextView xiaoquView;
    /**
     * Position of the selected tab (0–2). It is written to the saved state so a recreated activity
     * reopens on the same tab.
     */
    private int currentTabIndex;
    private ImageView xiaoquMoreIcon;
    private List<Estate> estates;
    private Fragment mainFragment;// 首页
    private Fragment zhinengFragment;// 智能
    private Fragment mineFragment;// 我的
    private Fragment xiaoquListFragment;// 小区切换
    private TabView currentTab;
    /**
     * Array order must match the TabLayout positions 0, 1, 2, because both the listener and the
     * restore path index it by tab position.
     */
    private TabView[] tabViews;
    private View xiaoquLayout;
    private ImageView scanIcon;
    private int fragmentContainerId = R.id.fragment;

    /**
     * Shows the download dialog only when the request succeeded and the server reports IsNew as
     * "1". Failures are ignored, so the next resume may try again.
     */
    private ResultCallback versionCheckCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object arg0) {
            CommonResult result = (CommonResult) arg0;
            if (result.ResultCode == CommonResult.SUCCESS) {
                final CheckVersionResponse.CheckVersionResponseEntity entity = (CheckVersionResponse.CheckVersionResponseEntity) result.object;
                if ("1".equals(entity.IsNew)) {
                    new NewVersionAlertDialog(asActivity(), entity.URL, "下载新版本?", false, "yezhu.apk").show();
                }
            }
        }

        @Override
        public void onFailure(Object arg0) {
            // DO-NOTHING
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_h5_activity);
        initViews();
        // Queued rather than run inline, so the estate check runs after onCreate finishes and the
        // header views from initViews exist.
        handler.post(estateCheckTask);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        HomeMainTabView mainTab = new HomeMainTabView(asActivity());
        HomeZhinengTabView zhinengTab = new HomeZhinengTabView(asActivity());
        HomeMineTabView mineTab = new HomeMineTabView(asActivity());
        tabViews = new TabView[]{mainTab, zhinengTab, mineTab};
        tabLayout.addTab(tabLayout.newTab().setCustomView(mainTab), 0);
        tabLayout.addTab(tabLayout.newTab().setCustomView(zhinengTab), 1);
        tabLayout.addTab(tabLayout.newTab().setCustomView(mineTab), 2);

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        mainFragment = new HomeMainFragment();
        zhinengFragment = new HomeZhinengFragment();
        mineFragment = new HomeMineFragment();
        xiaoquListFragment = new HomeXiaoqusFragment();
        // Sets both tab views to a known state before any restore, so exactly one tab looks
        // selected.
        mineTab.setUnselected();
        mainTab.setSelected();
        currentTab = mainTab;
        Fragment fm = mainFragment;
        // The saved state wins. On a fresh start the launch Intent's extras are read instead, so a
        // caller can open a given tab through the same "EXTRA_FRAGMENT_POS" key. When neither is
        // present, the main tab and fragment stay.
        if (savedInstanceState != null || (savedInstanceState = getIntent().getExtras()) != null) {
            currentTabIndex = savedInstanceState.getInt("EXTRA_FRAGMENT_POS", 0);
            // Indexes of 3 or more are ignored and the main tab is kept. For example, 1 selects
            // the smart tab and its fragment.
            if (currentTabIndex < tabViews.length) {
                TabView tab = tabViews[currentTabIndex];
                tab.setSelected();
                currentTab.setUnselected();
                currentTab = tab;
                fm = getFragment(currentTabIndex);
            }
        }
        showFragment(fragmentContainerId, fm);
        // Needed so onEventMainThread(Estate) gets estate-change events. It is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Tapping the current tab again runs the full select path, so its fragment is shown
            // again, for example after the estate list has covered it.
            onTabSelected(tab);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Logger.debug(tag, "onTabSelected:" + tab.getText());
            if (currentTab != null) {
                currentTab.setUnselected();
            }
            // The custom TabView is found by the tab's position, so tabViews must stay in
            // TabLayout order.
            currentTab = tabViews[tab.getPosition()];
            currentTab.setSelected();
            int pos = tab.getPosition();
            Fragment fm = getFragment(pos);
            currentTabIndex = pos;
            showFragment(fragmentContainerId, fm);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        PushService.start(this);
        refreshEstateNames();
        // Runs the version check only when TimeUtils.daysBetween reports at least one day since
        // the stored check day. A missing value defaults to 0.
        long lastCheckDay = SharedPreferencesWrapper.getInstance().getLong("last_update_check_day", 0L);
        long daysSinceLastCheck = TimeUtils.daysBetween(lastCheckDay, System.currentTimeMillis());
        if (daysSinceLastCheck > 0) {
            // 检查版本
            new CheckVersionTask(asActivity()).setCallback(versionCheckCallback).executeCompat(new Void[0]);
        }
        // Re-queried on every resume, so approving or adding an estate elsewhere updates the
        // switch arrow when the user returns.
        handler.post(estateCheckTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post, including a queued estateCheckTask, so it
        // cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_FRAGMENT_POS", currentTabIndex);
    }

    /**
     * Maps a tab position to its fragment. Any position other than 0–2 yields null.
     */
    private Fragment getFragment(int pos) {
        Fragment fm = null;
        if (pos == 0) {
            fm = mainFragment;
        } else if (pos == 1) {
            fm = zhinengFragment;
        } else if (pos == 2) {
            fm = mineFragment;
        }
        return fm;
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tvName);
        xiaoquView = (TextView) findViewById(R.id.tvXiaoqu);
        xiaoquLayout = findViewById(R.id.llXiaoqu);
        xiaoquMoreIcon = (ImageView) findViewById(R.id.ivXiaoquMore);
        scanIcon = (ImageView) findViewById(R.id.ivScan);
        scanIcon.setOnClickListener(scanClickListener);
        nameView.setText(UserSession.getNickName());
        xiaoquView.setText(UserSession.getEstateName());
    }

    /**
     * Created during construction on the main thread, so posted Runnables run on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Enables the estate switcher only when queryOtherApprovedEstates returns at least one other
     * approved estate. The arrow is shown and a click listener is attached. Otherwise the arrow is
     * hidden and the layout made non-clickable.
     */
    private Runnable estateCheckTask = new Runnable() {
        @Override
        public void run() {
            EstateDao estateDao = DaoSessionHolder.getDaoSession(asActivity()).getEstateDao();
            estates = DbQueries.queryOtherApprovedEstates(estateDao);
            if (!StringUtils.isEmpty(estates)) {
                xiaoquMoreIcon.setVisibility(View.VISIBLE);
                xiaoquLayout.setClickable(true);
                xiaoquLayout.setOnClickListener(switchXiaoquListener);
            } else {
                xiaoquMoreIcon.setVisibility(View.GONE);
                xiaoquLayout.setClickable(false);
            }
        }
    };

    private void refreshEstateNames() {
        // Fills the header only where it is still blank. Text set earlier by initViews or an
        // Estate event is not overwritten.
        if (StringUtils.isEmpty(nameView.getText().toString())) {
            nameView.setText(UserSession.getNickName());
        }
        if (StringUtils.isEmpty(xiaoquView.getText().toString())) {
            xiaoquView.setText(UserSession.getEstateName());
        }
    }

    /**
     * Delivered on the main thread by EventBus after an Estate is posted. The header is re-read
     * from UserSession, and if the estate list is on screen, showPendingFragment is called.
     */
    public void onEventMainThread(Estate estate) {
        nameView.setText(UserSession.getNickName());
        xiaoquView.setText(UserSession.getEstateName());
        if (currentFragment == xiaoquListFragment) showPendingFragment();
    }

    public View.OnClickListener switchXiaoquListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug(tag, "onClickSwitchXiaoqu");
            // Acts as a toggle. A second click while the estate list is showing calls
            // showPendingFragment, and otherwise the list is shown in the tab container.
            if (currentFragment == xiaoquListFragment) {
                showPendingFragment();
            } else {
                showFragment(fragmentContainerId, xiaoquListFragment);
            }
        }
    };

    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The scanner is launched with this app's package and XicheAccountInfoActivity's class
            // name as its target.
            CaptureActivityParam param = CaptureActivityParam.builder().title("扫一扫").packageName(HomeH5Activity.this.getPackageName()).className(XicheAccountInfoActivity.class.getName()).build();
            Intent intent = CaptureActivity.newIntent(HomeH5Activity.this, param);
            HomeH5Activity.this.startActivity(intent);
        }
    };
}

/*
 * Startup screen that always ends at LoginActivity. On every launch it starts the push service,
 * and it starts TaskService task 1 when no app ID is stored. Only on the first launch recorded in
 * shared preferences does it show a layout, run the daily and debug tasks, and pick a cached
 * advertisement for the current user. When an ad is shown, SplashHandler counts down on screen and
 * posts the login message. The skip button, an ad click followed by a return to this screen, or
 * the absence of an ad lead to login instead.
 */
package com.elsavo.yezhu.ui.slash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.util.TimeUtils;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.common.xmpp.PushService;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.AD;
import com.elsavo.yezhu.db.dao.ADDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.login.LoginActivity;
import com.elsavo.yezhu.ui.slash.widget.ADCountDownView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SlashActivity extends Activity {
    /**
     * Created only when an ad is shown. It stays null otherwise, and onCreate treats null as the
     * signal to go straight to login.
     */
    private SplashHandler splashHandler;

    /**
     * Holds the activity weakly so queued delayed messages do not keep it alive; messages that
     * arrive after it has been collected are dropped.
     */
    private static class SplashHandler extends Handler {

        private WeakReference<SlashActivity> activityRef;

        SplashHandler(SlashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            int what = msg.what;
            // what 1 opens login. what 2 shows the remaining seconds from arg1 and reposts itself
            // with one less, until that reaches zero.
            if (1 == what) {
                startLogin(activityRef.get());
            } else if (2 == what) {
                activityRef.get().countDownView.setContent(msg.arg1 + "s");
                int time = msg.arg1 - 1;
                if (time > 0) {
                    Message message = this.obtainMessage();
                    message.what = 2;
                    message.arg1 = time;
                    // Example: with arg1 3 the view shows "3s", then "2s" after 1150 ms and "1s"
                    // after 2300 ms. Nothing more is posted, and the login message arrives at 3000
                    // ms.
                    this.sendMessageDelayed(message, 1150L);
                }
            }
        }
    }

    private final String TAG = "SlashActivity";
    private ImageView adImage;
    private TextView companyText;
    private ADCountDownView countDownView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.initWindow(this);
        AppConfig.setStatusBar(this, AppConfig.statusBarColor);
        PushService.start(this);
        // appid 为空时启动后台任务
        String appID = UserSession.getAppId();
        if (StringUtils.isEmpty(appID) || "".equals(appID)) {
            TaskService.startTask(this, 1);
        }
        // The flag is cleared at once, so later launches take the else branch and go straight to
        // login.
        if (SharedPreferencesWrapper.getInstance().getBoolean("is_app_first_start", true)) {
            try {
                SharedPreferencesWrapper.getInstance().putBoolean("is_app_first_start", false);
                // 全屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.slash_activity);
                adImage = (ImageView) findViewById(R.id.ivSlash);
                companyText = (TextView) findViewById(R.id.tvCompany);
                countDownView = (ADCountDownView) findViewById(R.id.adCountDown);
                countDownView.setTitle("跳过");
                countDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pending countdown and login messages are dropped first so that login is
                        // not started twice.
                        splashHandler.removeCallbacksAndMessages(null);
                        goToLogin();
                    }
                });
                long lastday = SharedPreferencesWrapper.getInstance().getLong("LAST_DAY_TASK_LONG", -1L);
                long currentday = System.currentTimeMillis();
                long days = TimeUtils.daysBetween(lastday, currentday);
                // Task 3 runs once a day: when a day boundary has passed since its last run, or
                // when it never ran (the default of -1).
                if (days >= 1) {
                    TaskService.startTask(SlashActivity.this, 3);
                }
                // Candidate ads belong to the current user and have a StartTime before now and an
                // EndTime after now.
                ADDao adDao = DaoSessionHolder.getDaoSession(this).getADDao();
                Date today = new Date();
                 List<AD> list = adDao.queryBuilder().where(ADDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                        ADDao.Properties.StartTime.lt(today),ADDao.Properties.EndTime.gt(today)).list();

                if (StringUtils.isEmpty(list) == false) {
                    ImageLoader loader = ImageLoader.getInstance();
                    DiskCache cache = loader.getDiskCache();
                    List<AD> imageExisted = new ArrayList<AD>();
                    for (AD ad : list) {
                        // Only ads whose image is already in the image loader's disk cache
                        // qualify.
                        if (StringUtils.isEmpty(ad.getDownLoadURL()) == false && null != cache.get(ad.getDownLoadURL())) {
                            imageExisted.add(ad);
                        }
                    }
                    int imageSize = imageExisted.size();
                    AD mAd = null;
                    if (imageSize > 0) {
                        // nextInt(imageSize) returns a value from 0 to imageSize-1, so each cached
                        // ad is equally likely to be picked.
                        int position = new Random().nextInt(imageSize);
                        mAd = imageExisted.get(position);
                    }

                    if (mAd != null) {
                        ImageLoader.getInstance().displayImage(mAd.getDownLoadURL(), adImage);

                        // The show count is incremented and written back each time the ad is
                        // displayed.
                        mAd.setShowTimes(mAd.getShowTimes() + 1);
                        adDao.update(mAd);
                        // 广告倒计时，结束后进入登录
                        splashHandler = new SplashHandler(this);
                        Message msg = splashHandler.obtainMessage(2);
                        // Countdown length in whole seconds: the configured splash delay, unless
                        // the ad sets its own delay.
                        msg.arg1 = AppConfig.splashDelay / 1000;
                        if (mAd.getDelay() != null) {
                            msg.arg1 = mAd.getDelay();
                        }
                        splashHandler.sendMessage(msg);
                        // The countdown starts immediately, while login is scheduled for the same
                        // number of seconds.
                        splashHandler.sendEmptyMessageDelayed(1, msg.arg1 * 1000);
                        if (StringUtils.isEmpty(mAd.getOpenURL()) == false) {
                            // 有点击事件
                            final String openUrl = mAd.getOpenURL();
                            adImage.setClickable(true);
                            adImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = SlashClickActivity.createIntent(SlashActivity.this, "", openUrl);
                                    SlashActivity.this.startActivity(intent);
                                    // The flag makes onResume send the user to login when they
                                    // return from the ad page. The queued messages are cleared so
                                    // login does not fire while that page is open.
                                    adClicked = true;
                                    splashHandler.removeCallbacksAndMessages(null);
                                }
                            });
                        }
                    }
                }
                // No ad was displayed, so nothing has scheduled login; go there directly.
                if (splashHandler == null) {
                    goToLogin();
                }
                if (PhoneInfoUtil.isDebuggable(this)) {
                    TaskService.startTask(SlashActivity.this, 7);
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        } else {
            goToLogin();
        }
    }

    private boolean adClicked = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only by an ad click, so the first onResume after onCreate does nothing.
        if (adClicked) {
            goToLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when no ad was shown. Clearing the messages keeps a pending login from starting
        // after this activity is destroyed.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void goToLogin() {
        startLogin(this);
    }

    /**
     * Static so that SplashHandler can call it with the activity taken from its weak reference;
     * finish removes the splash from the back stack.
     */
    private static void startLogin(SlashActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the Back key-up stops the default back handling from closing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}

/*
 * Settings menu that links to the notification, help and about screens and reports whether a newer
 * app version exists. On create it fires a raw version request, whose JSON body is parsed on the
 * UI thread to update a hint, a version label and an icon. Tapping the check-version row runs
 * CheckVersionTask instead, which either offers a download dialog or shows a message. The two
 * paths share only the CheckVersionResponse types.
 */
package com.elsavo.yezhu.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.task.callback.ResponseCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.log.Logger;
import com.common.widget.NewVersionAlertDialog;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.CheckVersionTask;
import com.elsavo.yezhu.http.response.CheckVersionResponse;

/**
 * 设置主界面
 */
public class SettingsActivity extends BaseUserActivity {
    private final String tag = "SettingsActivity";

    /**
     * These three views are written only by versionResponseListener.
     */
    private TextView hintText;
    private TextView newVersionCodeText;
    private ImageView newVersionIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        createTitleBar();

        titleBar.setLeftIconWithBack(R.drawable.top_back);
        titleBar.setTitle("系统");

        hintText = (TextView) findViewById(R.id.tvNewVersionHint);
        newVersionCodeText = (TextView) findViewById(R.id.tvNewVersionCode);
        newVersionIcon = (ImageView) findViewById(R.id.ivNewVersion);

        //检查新版本
        ApiRequests.checkVersion(this).execute(versionResponseListener);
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

    public void onClickNotifyStatus(View view) {
        ActivityLauncher.start(this, SettingsNotifyActivity.class);
    }

    public void onClickHelp(View v) {
        ActivityLauncher.start(this, HelpActivity.class);
    }

    public void onClickAbout(View v) {
        ActivityLauncher.start(this, AboutActivity.class);
    }

    /**
     * Unlike the automatic check in onCreate, this goes through a dialog task and reports through
     * checkVersionCallback.
     */
    public void onClickCheckVersion(View v) {
        new CheckVersionTask(asActivity()).setCallback(checkVersionCallback).executeCompat();
    }

    /**
     * Receives the raw response body; views are touched only inside runOnUiThread, which runs the
     * block on the main thread.
     */
    private ResponseCallback versionResponseListener = new ResponseCallback() {
        @Override
        public void onSuccess(final String body) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CheckVersionResponse response = JsonParser.getInstance().fromJson(body, CheckVersionResponse.class);
                        // IsNew must be exactly "1" to show the new-version state; any other
                        // value, including null, gives the up-to-date text.
                        if ("1".equals(response.CheckVersionResponse.IsNew)) {
                            hintText.setText("检测到新版本,建议升级");
                            newVersionCodeText.setVisibility(View.VISIBLE);
                            newVersionCodeText.setText(response.CheckVersionResponse.NewVerion);
                            newVersionIcon.setVisibility(View.VISIBLE);
                        } else {
                            hintText.setText("当前版本是最新版!");
                        }
                    } catch (Exception e) {
                        // Any parse error or missing nested object lands here and is shown as "no
                        // update" rather than as an error.
                        Logger.error(tag, e.getMessage(), e);
                        hintText.setText("当前版本是最新版!");
                    }
                }
            });
        }

        // A failed request leaves the three views untouched.
        @Override
        public void onFailure(Exception exception) {

        }
    };

    private ResultCallback checkVersionCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object response) {
            CommonResult commonResult = (CommonResult) response;
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                // The success payload travels in CommonResult.object and is cast to the entity
                // type, so CheckVersionTask has to put exactly that type there.
                CheckVersionResponse.CheckVersionResponseEntity entity = (CheckVersionResponse.CheckVersionResponseEntity) commonResult.object;
                // When IsNew is "1", a dialog offers the download from entity.URL with "yezhu.apk"
                // as the file name; otherwise the user is told they already have the latest
                // version.
                if ("1".equals(entity.IsNew)) {
                    // 升级
                    new NewVersionAlertDialog(asActivity(), entity.URL,
                            "下载新版本?", false, "yezhu.apk").show();
                } else {
                    showMessage("当前版本是最新版!");
                }
            } else {
                // Non-success codes show the server's ResultDesc text to the user.
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object response) {
            // onFailure covers task failures that produced no CommonResult.
            showNetworkError();
        }
    };
}

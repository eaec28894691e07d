/*
 * Toggles the reminder-message setting, which is stored locally under the NOTIFY_STATUS preference
 * and mirrored on the server. A tap first flips the preference and the icon, then sends the new
 * state with CommitNotifyTask. If the server rejects it or the request fails, toggleCallback flips
 * both back. The icon's selection is always set from the stored preference.
 */
package com.elsavo.yezhu.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.JsonParser;
import com.common.util2.SharedPreferencesWrapper;
import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CommitNotifySettingResponse;

/**
 * 提醒消息
 */
public class SettingsNotifyActivity extends BaseUserActivity {
    private final String tag = "SettingsNotifyActivity";

    private ImageView toggleIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_notify_activity);
        createTitleBar();

        titleBar.setLeftIconWithBack(R.drawable.top_back);
        titleBar.setTitle("提醒消息");

        toggleIcon = (ImageView) findViewById(R.id.ivOption);
        // Defaults to off when nothing has been stored yet.
        boolean status = SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", false);
        toggleIcon.setSelected(status);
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

    public void onClickToggle(View view) {
        //到服务器端切换消息
        synchronized (toggleIcon){
            updateToggleState();
            // Read after the flip, so this is the new state. Example: stored false, the tap makes
            // it true, and "0" is sent; stored true, the tap makes it false, and "1" is sent.
            boolean isOn = SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", false);
            String status = isOn ? "0" : "1";
            new CommitNotifyTask(this).setCallback(toggleCallback).executeCompat(status);
        }
    }

    /**
     * Flips both the icon and the preference based on the stored value, so two calls restore the
     * original state; the callback relies on this to undo a tap.
     */
    private void updateToggleState() {
        //切换
        boolean isOn = SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", false);
        toggleIcon.setSelected(!isOn);
        SharedPreferencesWrapper.getInstance().putBoolean("NOTIFY_STATUS", !isOn);
    }

    private ResultCallback toggleCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object response) {
            CommonResult commonResult = (CommonResult) response;
            // A successful result needs no action, because the earlier flip already matches what
            // was sent.
            if(commonResult.ResultCode != CommonResult.SUCCESS){
                updateToggleState();// 旧状态
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object response) {
            updateToggleState();// 旧状态
            showNetworkError();
        }
    };

    public static final class CommitNotifyTask extends DialogAsyncTask {

        public CommitNotifyTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The same Object[]-to-String[] copy as in EditOwnerInfoTask; the status is the only
            // argument.
            return commitNotifySetting(java.util.Arrays.copyOf(params, params.length, String[].class));
        }

        protected CommonResult commitNotifySetting(String... params) {
            try {
                String status = params[0];
                // The status string is passed unchanged to ApiRequests.commitNotifySetting. Any
                // failure below is logged and gives null.
                String response = ApiRequests.commitNotifySetting(getContext(), status).execute();
                CommitNotifySettingResponse commitNotifySettingResponse =  JsonParser.getInstance().fromJson(response,CommitNotifySettingResponse.class);
                return new CommonResult(commitNotifySettingResponse.CommitNotifySettingResponse.ResultCode,commitNotifySettingResponse.CommitNotifySettingResponse.ResultDesc);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
                return null; //error
            }
        }
    }
}

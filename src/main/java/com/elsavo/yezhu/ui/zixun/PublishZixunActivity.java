/*
 * Lets the user write a consultation and submit it to the server. The send icon in the title bar
 * triggers onClickSend, which rejects blank text and otherwise runs PublishConsultTask with the
 * trimmed content. On a SUCCESS result the activity posts a ConsultEvent and closes itself. The
 * screen also shows the property service phone number from shared preferences, with only the
 * number drawn in red.
 */
package com.elsavo.yezhu.ui.zixun;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.JsonParser;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CommitConsultResponse;
import com.elsavo.yezhu.ui.zixun.event.ConsultEvent;

import de.greenrobot.event.EventBus;

public class PublishZixunActivity extends BaseUserActivity {

    @SuppressWarnings("unused")
    private final String logTag = "PublishZixunActivity";

    private EditText contentEdit;
    private TextView wuyePhoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_publish_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("咨询");
        titleBar.setRightIcon(R.mipmap.top_send);
        titleBar.setRightClickListener(sendClickListener);

        contentEdit = (EditText) findViewById(R.id.etContent);
        wuyePhoneView = (TextView) findViewById(R.id.tvWuyePhoneNumber);

        String wuyePhone = "物业服务中心电话 "
                + SharedPreferencesWrapper.getInstance().getStringWithDefault("wuye_phone", "10000");
        SpannableStringBuilder builder = new SpannableStringBuilder(wuyePhone);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        int start = "物业服务中心电话 ".length();
        // The span starts at the prefix length, which is 9 characters including the trailing
        // space, and runs to the end. With the default "10000" the text is 14 characters long and
        // the span covers positions 9 to 14.
        builder.setSpan(redSpan, start, wuyePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wuyePhoneView.setText(builder);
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

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSend(v);
        }
    };

    public void onClickSend(View view) {
        // Trimming first means text made only of whitespace counts as empty and is not submitted.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMessage("咨询的内容不能为空");
            return;
        }

        // The content is passed as a String[], which PublishConsultTask.doInBackground casts back;
        // any other array type would fail that cast.
        new PublishConsultTask(this)
        .setCallback(submitCallback)
        .executeCompat(new String[]{content});
    }

    private ResultCallback submitCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            CommonResult actualResult = (CommonResult) result;
            // Any result code other than SUCCESS shows the server's ResultDesc and keeps the
            // screen open, with the typed text still in place for another try.
            if (actualResult.ResultCode == CommonResult.SUCCESS) {
                // ZixunActivity receives this event and downloads consultations from the server
                // again, so the new entry appears in its list.
                EventBus.getDefault().post(new ConsultEvent());
                showToast("咨询已提交");
                asActivity().finish();
            } else {
                showMessage(actualResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            // Every failure is reported as a generic network error, with no detail from the
            // result.
            showNetworkError();
        }

    };

    public static class PublishConsultTask extends DialogAsyncTask {

        public PublishConsultTask(Activity activity) {
            super(activity);
        }

        /**
         * Sends the content through the commitConsult API, parses the JSON reply and wraps its
         * ResultCode and ResultDesc. Returns null if the request or the parsing throws.
         */
        protected CommonResult submitConsult(String... params) {
            try {
                String content = params[0];
                String json = ApiRequests.commitConsult(getContext(), content).execute();
                CommitConsultResponse response = JsonParser.getInstance().fromJson(json, CommitConsultResponse.class);
                return new CommonResult(response.CommitConsultResponse.ResultCode, response.CommitConsultResponse.ResultDesc);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitConsult((String[]) params);
        }
    }

}

/*
 * Lets the user change their nickname and head image. The current image URL comes from
 * UserSession. A picture chosen in PicCutCircleActivity comes back as an EventBus
 * PicturePickedEvent, which sets newImagePath and previews it. Saving runs EditOwnerInfoTask in
 * the background: it uploads the new image first if there is one, then sends the nickname and the
 * uploaded file name to the server. On success a TaskService task is started and the screen
 * closes; newImagePath is the state shared by the pick, restore and save steps.
 */
package com.elsavo.yezhu.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.pickpicture.circle.PicCutCircleActivity;
import com.common.pickpicture.event.PicturePickedEvent;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.log.Logger;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;
import com.elsavo.yezhu.http.response.EditOwnerInfoResponse;
import com.elsavo.yezhu.service.TaskService;

import de.greenrobot.event.EventBus;

/**
 * 我的头像
 */
public class SettingsHeadImageActivity extends BaseUserActivity {
    private final String tag = "SettingsHeadImageActivity";

    private CircleImageView headImageView;
    private EditText nickNameEdit;
    /**
     * Set once from the session in onCreate and never changed here, so restore always returns to
     * this image.
     */
    private String headImageUrl;
    /**
     * Local path of a picked image that has not been saved yet; null means keep the current image.
     */
    private String newImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_head_image_activity);
        createTitleBar();

        titleBar.setLeftIconWithBack(R.drawable.top_back);
        titleBar.setTitle("我的头像");

        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        headImageView = (CircleImageView) findViewById(R.id.ivHeadImage);
        headImageUrl = UserSession.getUserHeadImage();
        nickNameEdit.setText(UserSession.getNickName());
        onClickRestore(null);//恢复头像
        // Registration is needed for onEventMainThread to receive picks, and onDestroy undoes it
        // before calling super.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onClickFromGallery(View v) {// 从图库选择
        startActivity(PicCutCircleActivity.createIntent(this, 2));
    }

    public void onClickFromTackPhoto(View v) {//拍头像
        startActivity(PicCutCircleActivity.createIntent(asActivity(), 1));
    }

    /**
     * Also called from onCreate with a null view. Clearing newImagePath means a following save
     * sends no image.
     */
    public void onClickRestore(View v) {
        newImagePath = null;
        if (StringUtils.isEmpty(headImageUrl)) {
            headImageView.setImageResource(R.drawable.default_head_iamge);
        } else {
            ImageLoader.getInstance().displayImage(headImageUrl, headImageView);
        }
    }

    public void onClickModify(View v) {
        String nickName = nickNameEdit.getText().toString().trim();
        // The nickname is trimmed first, so input made only of spaces counts as empty.
        if (StringUtils.isEmpty(nickName)) {
            showMessage("请输入昵称");
            return;
        }

        // Arguments are positional: editOwnerInfo reads the nickname at index 0 and the image
        // path, possibly null, at index 1.
        new EditOwnerInfoTask(asActivity()).setCallback(saveCallback).executeCompat(nickName, newImagePath);
    }

    /**
     * EventBus calls this on the main thread. Events without a path are ignored, so an earlier
     * pick survives.
     */
    public void onEventMainThread(PicturePickedEvent event) {
        if (event != null && !StringUtils.isEmpty(event.path)) {
            newImagePath = event.path;
            ImageLoader.getInstance().displayImage(newImagePath, headImageView);
        }
    }

    private ResultCallback saveCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object response) {
            CommonResult result = (CommonResult) response;
            if (result.ResultCode == CommonResult.SUCCESS) {
                TaskService.startTask(asActivity(), 2);
                asActivity().finish();
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object response) {
            showNetworkError();
        }
    };

    /**
     * Declared static, so it holds no implicit reference to the activity and reaches a Context
     * only through getContext().
     */
    private static class EditOwnerInfoTask extends DialogAsyncTask {

        public EditOwnerInfoTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // DialogAsyncTask hands over an Object[]. Copying it into a String[] gives
            // editOwnerInfo typed varargs, and throws if any element is not a String.
            return editOwnerInfo(java.util.Arrays.copyOf(params, params.length, String[].class));
        }

        protected CommonResult editOwnerInfo(String... params) {
            try {
                String nickName = params[0];
                String newImagePath = params[1];

                // Stays empty when no new image was picked, so the profile request then carries an
                // empty file name.
                String remoteFileName = "";
                if (!StringUtils.isEmpty(newImagePath)) {
                    remoteFileName = SocketUploader.generateOrderNoFromCode("01");
                    String finalImagePath = newImagePath;
                    ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(newImagePath);
                    if (scheme != ImageDownloader.Scheme.UNKNOWN) {
                        finalImagePath = scheme.crop(newImagePath);
                    }
                    String response = SocketUploader.uploadFile(getContext(), finalImagePath, "01", remoteFileName);
                    // The upload reply counts as success only when its leading field is "0".
                    // Otherwise null is returned and the profile request is never sent.
                    if (!"0".equals(SocketUploader.extractLeadingField(response))) {
                        return null;//error
                    }
                }

                String response = ApiRequests.editOwnerInfo(getContext(), nickName, remoteFileName).execute();
                EditOwnerInfoResponse editOwnerInfoResponse = JsonParser.getInstance().fromJson(response, EditOwnerInfoResponse.class);
                // Wraps the server's code and description so saveCallback can compare ResultCode
                // with CommonResult.SUCCESS.
                return new CommonResult(editOwnerInfoResponse.EditOwnerInfoResponse.ResultCode, editOwnerInfoResponse.EditOwnerInfoResponse.ResultDesc);
            } catch (Exception e) {
                // Any exception, including a JSON parse failure or a missing nested object, is
                // logged and yields null.
                Logger.error(tag, e.getMessage(), e);
                return null;//error
            }
        }

    }
}

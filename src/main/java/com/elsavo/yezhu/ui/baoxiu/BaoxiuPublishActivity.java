/*
 * Lets the user write a repair request, attach up to three pictures and submit it. Tapping any of
 * the three image slots records it as currentPicture and opens the picker. EventBus image events
 * then display the chosen path in that slot and store the path as the slot's tag. On send, the
 * task uploads each tagged path, joins the successful upload order numbers with commas and commits
 * them with the text. On success it posts RepairPlaceholder and closes the screen.
 */
package com.elsavo.yezhu.ui.baoxiu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.pickpicture.multiselect.PhotoSelectNavigator;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.JsonParser;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.common.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;
import com.elsavo.yezhu.http.response.CommitRepairOrderResponse;
import com.elsavo.yezhu.ui.baoxiu.repair.RepairPlaceholder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaoxiuPublishActivity extends BaseUserActivity {

    private final String tag = "BaoxiuPublishActivity";

    private TextView phoneText;
    private EditText contentEdit;
    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSend(v);
        }
    };

    /**
     * The slot most recently opened in the picker. The event handlers write into it, so a slot
     * click must come before any image event.
     */
    private ImageView currentPicture;

    private PhotoSelectNavigator picturePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoxiu_publish_activity);

        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("报修");
        titleBar.setRightIcon(R.mipmap.top_send);
        titleBar.setRightClickListener(sendClickListener);

        phoneText = (TextView) findViewById(R.id.tvWuyePhoneNumber);
        String phoneString = "物业服务中心电话 " + SharedPreferencesWrapper.getInstance().getStringWithDefault("wuye_phone", "10000");
        // The two length terms cancel, so numberStart is just the prefix length. With the default
        // "10000", the text has 14 characters and characters 9 to 14, the number only, are shown
        // in red.
        int numberStart = phoneString.length() - phoneString.length() + "物业服务中心电话 ".length();
        int numberEnd = phoneString.length();
        SpannableStringBuilder phoneStyle = new SpannableStringBuilder(phoneString);
        phoneStyle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneText.setText(phoneStyle);

        contentEdit = (EditText) findViewById(R.id.etContent);
        picture1 = (ImageView) findViewById(R.id.iv1);
        picture2 = (ImageView) findViewById(R.id.iv2);
        picture3 = (ImageView) findViewById(R.id.iv3);

        picturePicker = new PhotoSelectNavigator(this);

        // Registration lets the image selection and removal events reach the onEventMainThread
        // handlers below.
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

    /**
     * The slot is recorded before the picker opens so the later selection event knows which
     * ImageView to fill.
     */
    public void onClickIV1(View view) {
        currentPicture = picture1;
        picturePicker.show(currentPicture, null);
    }

    public void onClickIV2(View view) {
        currentPicture = picture2;
        picturePicker.show(currentPicture, null);
    }

    public void onClickIV3(View view) {
        currentPicture = picture3;
        picturePicker.show(currentPicture, null);
    }

    // 注册图片选择成功的通知事件
    public void onEventMainThread(ImagesSelectedEvent event) {
        // Null events and empty path lists are ignored. Only the first selected path is used: it
        // is displayed and kept as the slot's tag, which onClickSend reads later.
        if (event == null) {
            return;
        }
        if (StringUtils.isEmpty(event.paths)) {
            return;
        }
        String url = event.paths.get(0);
        ImageLoader.getInstance().displayImage(url,
                currentPicture);
        currentPicture.setTag(url);
    }

    /**
     * Treated like a selection: the event's path is displayed in the current slot and replaces
     * that slot's tag.
     */
    public void onEventMainThread(ImageRemovedEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils.isEmpty(event.path)) {
            return;
        }
        String url = event.path;
        ImageLoader.getInstance().displayImage(url,
                currentPicture);
        currentPicture.setTag(url);
    }

    /**
     * Content is trimmed, so whitespace-only text counts as empty and stops here with a message
     * before any task starts.
     */
    public void onClickSend(View view) {
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMessage("内容不能为空");
            return;
        }

        // Slots are read in order 1, 2, 3. Slots without a tag are skipped, so the list holds zero
        // to three paths.
        List<String> pictures = new ArrayList<String>();
        addImageTag(picture1, pictures);
        addImageTag(picture2, pictures);
        addImageTag(picture3, pictures);

        new SubmitRepairTask(asActivity()).setCallback(submitCallback).executeCompat(content, pictures);
    }

    private void addImageTag(ImageView image, List<String> pictures) {
        String itemString = (String) image.getTag();

        if (!StringUtils.isEmpty(itemString)) {
            pictures.add(itemString);
        }
    }

    /**
     * The task takes the content and the picture list as params[0] and params[1], in the order
     * executeCompat passes them.
     */
    private static class SubmitRepairTask extends DialogAsyncTask {

        public SubmitRepairTask(Activity context) {
            super(context);
        }

        @Override
        protected CommonResult doInBackground(Object... params) {
            try {
                String content = (String) params[0];
                List<String> images = (List<String>) params[1];

                StringBuilder photoOrderNos = new StringBuilder();

                if (!StringUtils.isEmpty(images)) {
                    for (int i = 0; i < images.size(); i++) {
                        String item = images.get(i);
                        // A known image-loader scheme prefix is removed with crop so the uploader
                        // gets a plain path. Strings with no recognised scheme pass through
                        // unchanged.
                        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(item);
                        if (scheme != ImageDownloader.Scheme.UNKNOWN) {
                            item = scheme.crop(item);
                        }

                        // Each image gets its own order number generated from code "01", which is
                        // also the upload type. The image counts as uploaded only when the leading
                        // field of the reply is "0".
                        final String orderNo = SocketUploader.generateOrderNoFromCode("01");
                        final String uploadResult = SocketUploader.uploadFile(getContext(), item, "01", orderNo);
                        String uploadSuccess = SocketUploader.extractLeadingField(uploadResult);
                        if ("0".equals(uploadSuccess)) {
                            // Builds a comma-separated list. For example, if A and C succeed and B
                            // fails, the result is "A,C". Failed uploads are dropped and the
                            // repair is still submitted.
                            if (photoOrderNos.length() > 0) {
                                photoOrderNos.append(",");
                                photoOrderNos.append(orderNo);
                            } else {
                                photoOrderNos.append(orderNo);
                            }
                        }
                    }
                }

                // With no successful uploads, the photo argument is an empty string.
                final String resultJson = ApiRequests.commitRepairOrder(getContext(), "1", content, photoOrderNos.toString()).execute();

                final CommitRepairOrderResponse resultResponse = JsonParser.getInstance().fromJson(
                        resultJson, CommitRepairOrderResponse.class);
                // 普通返回结果
                return new CommonResult(resultResponse.CommitRepairOrderResponse.ResultCode,
                        resultResponse.CommitRepairOrderResponse.ResultDesc);
            } catch (Exception e) {
                // Any upload, request or parse exception is logged and the task returns null.
                Logger.error(tag, e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * On SUCCESS it posts RepairPlaceholder so BaoxiuActivity reloads its list, then finishes this
     * screen. Other codes show ResultDesc and keep the form open for another try.
     */
    private ResultCallback submitCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            CommonResult commonResult = (CommonResult) result;
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                // 通知列表更新
                EventBus.getDefault().post(new RepairPlaceholder());
                // 关闭页面
                asActivity().finish();
            }else{
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };
}

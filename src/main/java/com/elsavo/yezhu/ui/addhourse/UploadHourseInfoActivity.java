/*
 * Last step of adding a property: shows the masked phone number, estate and house, collects up to
 * three photos and submits them with the house id through BindHouseTask. The HourseInfo arrives as
 * a Parcelable extra. If its row id loads a stored Estate, that row's ids and names replace the
 * passed ones, and its saved attachments pre-fill the three image slots. Each image view's tag
 * holds the value sent on submit: getAttachServId for pre-filled slots, or the URL returned by
 * WatermarkTask for new photos. Picker events arrive over EventBus and go to whichever slot was
 * tapped last.
 */
package com.elsavo.yezhu.ui.addhourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.pickpicture.multiselect.PhotoSelectNavigator;
import com.common.util.PhoneMasker;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.addhourse.entity.HourseInfo;
import com.elsavo.yezhu.ui.addhourse.task.BindHouseTask;
import com.elsavo.yezhu.ui.addhourse.task.WatermarkTask;
import com.elsavo.yezhu.ui.zhineng.navigation.ZhinengNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class UploadHourseInfoActivity extends BaseUserActivity {
    private final String logTag = "UploadHourseInfoActivity";
    private TextView mobileText;
    private TextView estateText;
    private TextView hourseText;

    private ImageView picture1View;
    private ImageView picture2View;
    private ImageView picture3View;

    private PhotoSelectNavigator pictureSelector;

    /**
     * watermarkCallback writes into this slot, so one of the onClickIV methods must set it before
     * a picker event arrives.
     */
    private ImageView selectedPictureView;

    private HourseInfo hourseInfo;

    /**
     * Copied from hourseInfo.rowId; null means there is no local estate row to preload from.
     */
    private Long estateRowId = null;

    private AttachmentDao attachmentDao;

    private Estate estate;

    public static Intent createIntent(Context context, HourseInfo info) {
        Intent intent = new Intent(context, UploadHourseInfoActivity.class);
        intent.putExtra("EXTRA_HOURSE_INFO", info);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_hourse_info_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("加入房产");

        // Without a HourseInfo there is nothing to show or bind, so the screen closes before it
        // registers for events.
        hourseInfo = getIntent().getParcelableExtra("EXTRA_HOURSE_INFO");

        if (null == hourseInfo) {
            showToast("没有有效的房产信息");
            finish();
            return;
        }

        attachmentDao = DaoSessionHolder.getDaoSession(asActivity()).getAttachmentDao();

        estateRowId = hourseInfo.rowId;
        // When the row id resolves to a stored Estate, its ids and names override the passed
        // values. If no row loads, the passed values stay.
        if (null != estateRowId) {
            estate = DaoSessionHolder.getDaoSession(asActivity()).getEstateDao().load(estateRowId);
            if (null != estate) {
                hourseInfo.estateId = estate.getEStateID();
                hourseInfo.estateName = estate.getEStateName();
                hourseInfo.houseId = estate.getHouseID();
                hourseInfo.houseName = estate.getHouseName();
            }
        }

        mobileText = (TextView) findViewById(R.id.tvMobileNumber);
        estateText = (TextView) findViewById(R.id.tvCity);
        hourseText = (TextView) findViewById(R.id.tvHourse);
        mobileText.setText(PhoneMasker.maskPhone(UserSession.getMobileNumber()));
        estateText.setText(hourseInfo.estateName);
        hourseText.setText(hourseInfo.houseName);


        picture1View = (ImageView) findViewById(R.id.iv1);
        picture2View = (ImageView) findViewById(R.id.iv2);
        picture3View = (ImageView) findViewById(R.id.iv3);

        pictureSelector = new PhotoSelectNavigator(this);


        // Saved photos are preloaded only for a stored estate. The query keeps the current user's
        // attachments whose AttachType and ModuleType equal the fixed values 0 and 2 and whose
        // BelongID is this estate row's id.
        if (null != estate) {
            QueryBuilder<Attachment> query = attachmentDao
                    .queryBuilder()
                    .where(AttachmentDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                            AttachmentDao.Properties.AttachType.eq(0),
                            AttachmentDao.Properties.ModuleType.eq(2),
                            AttachmentDao.Properties.BelongID.eq(estate.getId()));
            // list() runs the query synchronously on the main thread during onCreate.
            List<Attachment> attachments = query.list();


            // Attachments fill slots in query order: the first three go to iv1, iv2 and iv3, and
            // any beyond the third are ignored. Each filled slot gets a white background and a
            // tag, so it counts toward the two-photo minimum in onClickOK.
            for (int j = 0; j < attachments.size(); ++j) {
                Attachment attachment = attachments.get(j);

                if (j == 0) {
                    picture1View.setTag(attachment.getAttachServId());
                    picture1View.setBackgroundColor(ContextCompat.getColor(asActivity(), R.color.white));
                    ImageLoader.getInstance().displayImage(attachment.getUrlNormal(), picture1View);
                } else if (j == 1) {
                    picture2View.setTag(attachment.getAttachServId());
                    picture2View.setBackgroundColor(ContextCompat.getColor(asActivity(), R.color.white));
                    ImageLoader.getInstance().displayImage(attachment.getUrlNormal(), picture2View);
                } else if (j == 2) {
                    picture3View.setTag(attachment.getAttachServId());
                    picture3View.setBackgroundColor(ContextCompat.getColor(asActivity(), R.color.white));
                    ImageLoader.getInstance().displayImage(attachment.getUrlNormal(), picture3View);
                }

            }


        }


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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each slot handler records its view as the target and opens the picker for that view.
     */
    public void onClickIV1(View view) {

        selectedPictureView = picture1View;
        pictureSelector.show(selectedPictureView, null);
    }

    public void onClickIV2(View view) {

        selectedPictureView = picture2View;
        pictureSelector.show(selectedPictureView, null);
    }

    public void onClickIV3(View view) {
        selectedPictureView = picture3View;
        pictureSelector.show(selectedPictureView, null);
    }

    /**
     * Only the first selected path is used, so one pick fills one slot. It goes to WatermarkTask
     * with the argument "1", while removals below pass "0", and both results reach
     * watermarkCallback.
     */
    public void onEventMainThread(ImagesSelectedEvent event) {
        if (null == event) {
            return;
        }

        if (StringUtils.isEmpty(event.paths)) {
            return;
        }

        new WatermarkTask(asActivity())
                .setCallback(watermarkCallback)
                .executeCompat(event.paths.get(0), "1");
    }

    public void onEventMainThread(ImageRemovedEvent event) {
        if (null == event) {
            return;
        }

        if (StringUtils.isEmpty(event.path)) {
            return;
        }

        new WatermarkTask(asActivity())
                .setCallback(watermarkCallback)
                .executeCompat(event.path,"0");
    }

    private ResultCallback<CommonResult> watermarkCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult commonResult) {
            // The URL comes back in ResultDesc. It is displayed in the last tapped slot and stored
            // as that slot's tag so onClickOK submits it. A failed call leaves the slot as it was.
            String url = commonResult.ResultDesc;

            selectedPictureView.setBackgroundColor(ContextCompat.getColor(asActivity(), R.color.white));
            ImageLoader.getInstance().displayImage(url, selectedPictureView);

            selectedPictureView.setTag(url);
        }

        @Override
        public void onFailure(Object object) {

        }
    };

    /**
     * Gathers tags from the three slots in order and requires at least two. For example, photos in
     * slots 1 and 3 give two entries and proceed, while a single photo shows the message and sends
     * nothing.
     */
    public void onClickOK(View view) {

        List<String> pictureUrls = new ArrayList<String>();

        collectPictureTag(picture1View, pictureUrls);
        collectPictureTag(picture2View, pictureUrls);
        collectPictureTag(picture3View, pictureUrls);

        if (pictureUrls.size() < 2) {
            showMessage("需要上传房产证,购房合同,身份证中的至少两种照片");
            return;
        }

        new BindHouseTask(asActivity())
                .setCallback(uploadCallback)
                .executeCompat(hourseInfo.houseId, pictureUrls);
    }

    private void collectPictureTag(ImageView imageView, List<String> dataList) {
        // Only tags that StringUtils reports as non-empty are added, so an unfilled slot is
        // skipped.
        String pictureTag = (String) imageView.getTag();
        if (!StringUtils.isEmpty(pictureTag)) {
            dataList.add(pictureTag);
        }
    }

    private ResultCallback<CommonResult> uploadCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult commonResult) {
            // On success the user sees a toast and is sent on through ZhinengNavigator. A
            // non-success code shows the server's description and keeps this screen open for
            // another attempt.
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                showToast("已成功加入房产\n请耐心等待审核");
                ZhinengNavigator.open(asActivity());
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

/*
 * Screen for composing a friend-circle post from text, picked photos and one topic label, and
 * sending it to the server. Photos arrive through EventBus events from the picker and collect in a
 * draggable grid, whose last cell opens the picker. Labels are loaded from the local TopicLabel
 * table into a horizontal list. The send icon in the title bar runs onClickSend, which checks the
 * input and starts CommitTopicTask. That task uploads each image, commits the post with the
 * collected order numbers, and hands a CommonResult to publishCallback; on success,
 * publishCallback posts a ChatBase event and closes the screen.
 */
package com.common.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.common.chat.base.ChatBase;
import com.common.chat.http.reponse.CommitTopicResponse;
import com.common.image.ImageListDetailsActivity;
import com.common.log.Logger;
import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.pickpicture.multiselect.PhotoSelectNavigator;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.widget.DragGridView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.TopicLabelDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;

import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 *
 * <br>类描述：发表动态
 */
public class ChatFriendCirclePublishActivity extends BaseUserActivity {
    private EditText contentEdit;
    private DragGridView photoGrid;
    /**
     * Holds the image paths shown in the grid. Its item list is also what onClickSend sends with
     * the post.
     */
    private AppsDraggableAdapter photoAdapter;
    private PhotoSelectNavigator imagePicker;
    private HListView labelListView;
    private ChatFriendsCirclePublishLabelAdapter labelAdapter;

    public ChatFriendCirclePublishActivity() {
    }

    private AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last grid cell opens the picker, anchored on the grid. Any other cell opens
            // ImageListDetailsActivity with all current paths, starting at the tapped index.
            if (position == photoAdapter.getCount() - 1) {
                imagePicker.show(photoGrid, ChatFriendCirclePublishActivity.this);
            } else {
                List<String> urls = photoAdapter.getItems();
                // The list is copied into an array because ImageListDetailsActivity.createIntent
                // takes a String[].
                String[] urlArray = new String[urls.size()];
                urls.toArray(urlArray);
                Intent intent = ImageListDetailsActivity.createIntent(ChatFriendCirclePublishActivity.this, urlArray, position);
                startActivity(intent);
            }
        }
    };

    private it.sephiroth.android.library.widget.AdapterView.OnItemClickListener labelItemClickListener = new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
            // The label adapter keeps the selection. onClickSend later reads it through
            // getSelectedLabel.
            labelAdapter.selectView(view);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_friends_circle_publish);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle(UserSession.getNickName());
        titleBar.setRightIcon(R.mipmap.top_send);
        // The right title icon acts as the send button. Its click goes through sendClickListener
        // to onClickSend.
        titleBar.setRightClickListener(sendClickListener);
        contentEdit = (EditText) findViewById(R.id.etContent);
        photoGrid = (DragGridView) findViewById(R.id.gvPhoto);
        photoAdapter = new AppsDraggableAdapter(this, 2, null);
        photoGrid.setAdapter(photoAdapter);
        // The last cell is kept fixed so dragging only reorders photos. This matters because a tap
        // on the last position is what opens the picker.
        photoGrid.setIsTheLastItemDraggable(false);
        photoGrid.setOnItemClickListener(photoItemClickListener);
        imagePicker = new PhotoSelectNavigator(this);

        // Labels whose code is "0000" are left out of the choices. This greenDAO list() call runs
        // synchronously on the main thread during onCreate.
        List<TopicLabel> list = DaoSessionHolder.getDaoSession(this).getTopicLabelDao().queryBuilder().where(TopicLabelDao.Properties.LableCode.notEq("0000")).list();
        labelAdapter = new ChatFriendsCirclePublishLabelAdapter(this, list);
        labelListView = (HListView) findViewById(R.id.lvTopicLabel);
        labelListView.setAdapter(labelAdapter);
        labelListView.setOnItemClickListener(labelItemClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregisters from the image events on every resume; the picture menu registers this
        // screen when a picker opens, so the picked images arrive before it resumes.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * EventBus delivers this on the main thread because of the method name. A null event or an
     * empty path list is ignored; otherwise every path is appended to the grid.
     */
    public void onEventMainThread(ImagesSelectedEvent event) {
        if (event == null)
            return;
        if (StringUtils.isEmpty(event.paths))
            return;
        photoAdapter.addItems(event.paths);
    }

    /**
     * Uses the same guards as the multi-image handler, but for a single path, which is passed to
     * the adapter's addItem.
     */
    public void onEventMainThread(ImageRemovedEvent event) {
        if (event == null)
            return;
        if (StringUtils.isEmpty(event.path))
            return;
        photoAdapter.addItem(event.path);
    }


    /**
     * 处理发送按钮点击事件
     */
    public void onClickSend(View view) {
        // The text is trimmed, so text made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        List<String> images = photoAdapter.getItems();
        // A post needs text or at least one photo. When both are empty, a toast is shown and
        // nothing is sent.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(images)) {
            Toast.makeText(this, "图片和文字不能都为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The arguments are positional: content, image list, then label code, which is the order
        // publishTopic casts them in. The selected label is read here on the main thread, before
        // the task starts.
        new CommitTopicTask(asActivity()).setCallback(publishCallback).executeCompat(content, images, labelAdapter.getSelectedLabel().getLableCode());
    }


    /**
     * 发表朋友圈Task
     */
    public static final class CommitTopicTask extends DialogAsyncTask {

        public CommitTopicTask(Activity activity) {
            super(activity);
        }

        /**
         * Uploads the images one at a time, then sends a single commit request. Any exception
         * along the way is logged and the method returns null.
         */
        protected CommonResult publishTopic(Object... params) {
            try {
                String content = (String) params[0];
                List<String> images = (List<String>) params[1];
                String labelCode = (String) params[2];
                StringBuilder urls = new StringBuilder();
                if (!StringUtils.isEmpty(images)) {
                    for (int i = 0; i < images.size(); i++) {
                        String filePath = images.get(i);
                        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(filePath);
                        if (scheme != ImageDownloader.Scheme.UNKNOWN) {// 去掉 Uri 前缀，得到本地路径
                            filePath = scheme.crop(filePath);
                        }
                        // A fresh order number is made for each image. The same number is what
                        // gets recorded in the post's image list.
                        String orderNo = SocketUploader.generateOrderNoFromCode("01");
                        String result = SocketUploader.uploadFile(getContext(), filePath, "01", orderNo);
                        String uploadStatus = SocketUploader.extractLeadingField(result);
                        // An order number is added only when the upload's leading result field is
                        // "0". Other uploads are skipped without stopping the loop, so if only two
                        // of three images qualify, the post carries two.
                        if ("0".equals(uploadStatus)) {
                            // Builds a comma-separated list, so order numbers A and B become
                            // "A,B". If no upload qualifies, the string stays empty and the post
                            // is committed without images.
                            if (urls.length() > 0) {
                                urls.append(",");
                                urls.append(orderNo);
                            } else {
                                urls.append(orderNo);
                            }
                        }

                    }
                }
                String responseText = ApiRequests.commitTopic(getContext(), labelCode, content, urls.toString()).execute();
                CommitTopicResponse response = JsonParser.getInstance().fromJson(responseText, CommitTopicResponse.class);
                // The nested response object's code and description become the CommonResult that
                // is passed on to publishCallback.
                return new CommonResult(response.CommitTopicResponse.ResultCode, response.CommitTopicResponse.ResultDesc);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return publishTopic(params);
        }
    }

    /**
     * The result code decides the outcome. SUCCESS posts a ChatBase event to EventBus subscribers
     * and finishes this screen; any other code shows the server's description as a toast.
     */
    private ResultCallback publishCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            CommonResult result = (CommonResult) o;
            if (result.ResultCode == CommonResult.SUCCESS) {
                EventBus.getDefault().post(new ChatBase());
                ActivityLauncher.finishActivity(ChatFriendCirclePublishActivity.this);
            } else {
                showToast(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object errorMessage) {
            // A failure shows the generic network error string, not a message from the server.
            showToast(getString(R.string.network_error));
        }
    };

    /**
     * Forwards the title bar click to onClickSend, so the title bar and any view bound to
     * onClickSend take the same send path.
     */
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSend(v);
        }
    };

}

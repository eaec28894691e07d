/*
 * Shows the current user's repair orders from the local Repair table and keeps that table in step
 * with the server. On create, the activity queries the table for an immediate cursor and also
 * starts a background task. The task fetches the order list, updates existing repairs or inserts
 * new ones, adds pictures for new repairs and adds any missing status-flow rows, and then triggers
 * a second query. A RepairPlaceholder event from EventBus, posted after a submission, starts the
 * same load again. Query token 5 links startQuery, onQueryComplete and cancelQueries.
 */
package com.elsavo.yezhu.ui.baoxiu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.chat.data.ChatDatabase;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.Repair;
import com.elsavo.yezhu.db.RepairStatusFlow;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.db.dao.RepairDao;
import com.elsavo.yezhu.db.dao.RepairStatusFlowDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetMyRepairOrderListResponse;
import com.elsavo.yezhu.ui.baoxiu.repair.RepairPlaceholder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaoxiuActivity extends BaseUserActivity {

    private final String tag = "BaoxiuActivity";

    private ListView listView;
    private RepairListAdapter adapter;

    /**
     * Opens the submit screen. This list refreshes through the RepairPlaceholder event that the
     * submit screen posts after success, not through an activity result.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ActivityLauncher.start(asActivity(), BaoxiuPublishActivity.class);

        }
    };

    private RepairQueryHandler queryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoxiu_activity);

        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("报修");
        titleBar.setRightIcon(R.drawable.top_repair);
        titleBar.setRightClickListener(addClickListener);

        // 获取intent参数
        String extra_repairId = getIntent().getStringExtra("EXTRA_DETAIL_ITEM_ID");

        listView = (ListView) findViewById(R.id.lvData);

        // The adapter starts without a cursor, and the query handler supplies one when its query
        // completes. The intent extra goes to the adapter as the order to highlight; if the extra
        // is missing, null is passed.
        adapter = new RepairListAdapter(this, null);
        adapter.setHighlightOrderId(extra_repairId);
        listView.setAdapter(adapter);
        queryHandler = new RepairQueryHandler(asActivity());

        // Local rows are shown first while the network load runs. A successful load queries again,
        // so the list then shows the merged data.
        queryRepairs();
        loadRepairList();

        // Registration lets onEventMainThread(RepairPlaceholder) reload the list. onDestroy undoes
        // this.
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
        // Removes pending messages with token 5 from the handler before EventBus unregistration
        // and teardown.
        queryHandler.cancelQueries();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void loadRepairList() {
        new LoadRepairListTask(asActivity()).setCallback(loadCallback).executeCompat();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. Its result returns
     * through the callback set in loadRepairList.
     */
    private static class LoadRepairListTask extends ContextAsyncTask {

        public LoadRepairListTask(Activity context) {
            super(context);
        }

        @Override
        protected CommonResult doInBackground(Object... params) {
            // Any exception, including a network or JSON parse failure, is logged and the task
            // returns null instead of a CommonResult.
            try {
                final String repairListJson = ApiRequests.getMyRepairOrderList(getContext()).execute();
                final GetMyRepairOrderListResponse response = JsonParser.getInstance().fromJson(
                        repairListJson, GetMyRepairOrderListResponse.class);
                // 保存报修列表到数据库
                if (!StringUtils.isEmpty(response.GetMyRepairOrderListResponse.RepairList)) {
                    // The DAOs are fetched only when the server list is non-empty. An empty list
                    // skips straight to returning the result code.
                    final RepairDao repairDao = DaoSessionHolder.getDaoSession(getContext()).getRepairDao();
                    final RepairStatusFlowDao statusFlowDao = DaoSessionHolder.getDaoSession(getContext()).getRepairStatusFlowDao();

                    // Each server order is matched to a local row by the current user id and
                    // OrderID. If more than one row matches, only the first is updated.
                    for (int i = 0; i < response.GetMyRepairOrderListResponse.RepairList.size(); i++) {
                        GetMyRepairOrderListResponse.GetMyRepairOrderListResponseEntity.RepairListEntity entity = response.GetMyRepairOrderListResponse.RepairList.get(i);
                        // 先查询该报修是否已经存在
                        List<Repair> repairs = repairDao.queryBuilder().where(RepairDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                                RepairDao.Properties.OrderID.eq(entity.OrderID)).list();
                        Repair repairDb = null;
                        if (StringUtils.isEmpty(repairs)) {
                            // 不存在，则插入
                            repairDb = new Repair();
                            repairDb.setOwnerUserID(UserSession.getUserId());
                        } else {
                            // 已存在，则更新
                            repairDb = repairs.get(0);
                        }

                        // Server values overwrite the local fields on both the insert path and the
                        // update path. Times are parsed with DateUtils.parseDate.
                        repairDb.setCommentContent(entity.CommentContent);
                        repairDb.setCommentTime(DateUtils.parseDate(entity.CommentTime));
                        repairDb.setCommentName(entity.CommentName);
                        repairDb.setOrderID(entity.OrderID);
                        repairDb.setStatus(entity.Status);
                        repairDb.setApplyTime(DateUtils.parseDate(entity.ApplyTime));
                        repairDb.setRepairContent(entity.RepairContent);
                        repairDb.setRepairType(entity.RepairType);

                        // getId() is null only for a row that has not been inserted yet. Insert
                        // gives repairDb its id, which the picture and status-flow rows below use
                        // as their link.
                        if (repairDb.getId() == null) {
                            repairDao.insert(repairDb);

                            //插入图片
                            if (!StringUtils.isEmpty(entity.AttachList)) {
                                // Pictures are stored only when a repair is first inserted, so
                                // attachments of an existing order are not refreshed here. Each
                                // picture gets type 2, the repair id as BelongID and its download
                                // URL. This DAO comes from the ChatDatabase session, not from
                                // DaoSessionHolder.
                                final PictureDao pictureDao = ChatDatabase.getDaoSession(getContext()).getPictureDao();
                                for (int j = 0; j < entity.AttachList.size(); j++) {
                                    String urlTemp = entity.AttachList.get(j).DownLoadURL;
                                    Picture pic = new Picture();
                                    pic.setOwnerId(UserSession.getUserId());
                                    pic.setType(2);
                                    pic.setBelongID(repairDb.getId());
                                    pic.setUrlNormal(urlTemp);
                                    pictureDao.insert(pic);
                                }
                            }

                        } else {
                            repairDao.update(repairDb);
                        }

                        // 插入新的状态流程信息
                        if (!StringUtils.isEmpty(entity.StatusFlowList)) {
                            // A status flow is identified by repair id plus Status. An existing
                            // pair is never rewritten, so a newer UpdateTime or Remark for the
                            // same status is ignored. For example, if the server sends statuses 1
                            // and 2 and status 1 is already stored, only 2 is inserted.
                            for (int j = 0; j < entity.StatusFlowList.size(); j++) {
                                GetMyRepairOrderListResponse.GetMyRepairOrderListResponseEntity.RepairListEntity.StatusFlowListEntity flowEntity = entity.StatusFlowList.get(j);
                                // 先查询 repairId 与 Status 确定是否存在
                                long count = statusFlowDao.queryBuilder().where(RepairStatusFlowDao.Properties.RepairId.eq(repairDb.getId()),
                                        RepairStatusFlowDao.Properties.Status.eq(flowEntity.Status)).count();
                                // 如果不存在，则插入
                                if (count <= 0) {
                                    RepairStatusFlow statusFlow = new RepairStatusFlow();
                                    statusFlow.setRepairId(repairDb.getId());
                                    statusFlow.setStatus(flowEntity.Status);
                                    statusFlow.setUpdateTime(DateUtils.parseDate(flowEntity.UpdateTime));
                                    statusFlow.setRemark(flowEntity.Remark);
                                    statusFlowDao.insert(statusFlow);
                                }
                            }
                        }
                    }
                }

                // 普通返回结果
                return new CommonResult(response.GetMyRepairOrderListResponse.ResultCode,
                        response.GetMyRepairOrderListResponse.ResultDesc);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * ResultCode SUCCESS queries the local table again so the list shows the saved rows. Any other
     * code shows the server's ResultDesc. onFailure shows a network error.
     */
    private ResultCallback loadCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            CommonResult commonResult = (CommonResult) result;
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                queryRepairs();
            }else{
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };

    // 查询数据库方法
    public void queryRepairs() {
        // 只查询当前用户的
        long ownerId = UserSession.getUserId();
        // 条件
        String where = RepairDao.Properties.OwnerUserID.columnName + " = " + ownerId;
        // 排序
        String orderBy = RepairDao.Properties.ApplyTime.columnName + " desc";

        // The where clause joins the numeric user id directly into the string, so user 42 gives
        // "<column> = 42". Rows are sorted by ApplyTime, newest first.
        String[] columns = DaoSessionHolder.getDaoSession(this).getRepairDao().getAllColumns();
        // Queries the raw table name "REPAIR" with all of the DAO's columns. Token 5 must match
        // the checks in onQueryComplete and cancelQueries.
        queryHandler.startQuery(5, null, "REPAIR", columns, where, null, null, null, orderBy);
    }

    // 异步查询报修列表
    private final class RepairQueryHandler extends AsyncQueryHandler2 {

        /**
         * Inner, non-static class, so the completion callback can reach the activity's adapter.
         * Queries run against the writable database from DaoSessionHolder's open helper.
         */
        @SuppressLint("HandlerLeak")
        public RepairQueryHandler(Context context) {
            super(DaoSessionHolder.getDevOpenHelper(context).getWritableDatabase());
        }

        public void cancelQueries() {
            removeMessages(5);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Only token-5 results are used. The new cursor replaces the adapter's cursor and the
            // list redraws.
            if (token == 5) {
                Logger.debug("MyQueryHandler", " count" + cursor.getCount());
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Left empty because this class issues no deletes, updates or inserts through the handler.
         */
        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {

        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {

        }
    }

    // 报修提交后的通知事件
    public void onEventMainThread(RepairPlaceholder event) {
        // 更新列表
        loadRepairList();
    }


}

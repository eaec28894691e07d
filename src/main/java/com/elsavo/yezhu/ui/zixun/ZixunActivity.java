/*
 * Lists the current user's consultations from the local database and keeps them in step with the
 * server. LoadConsultsTask downloads the user's consultations and inserts or updates matching
 * Consult rows. When that returns SUCCESS, loadConsults runs an asynchronous local query, and
 * ConsultQueryHandler hands the resulting cursor to ConsultAdapter. A local query also runs at
 * creation, so stored rows appear before the download finishes. A ConsultEvent starts the download
 * again, and onDestroy removes queued query messages and unregisters from EventBus.
 */
package com.elsavo.yezhu.ui.zixun;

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
import com.common.util.NumberUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Consult;
import com.elsavo.yezhu.db.dao.ConsultDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetMyConsultResponse;
import com.elsavo.yezhu.ui.zixun.event.ConsultEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class ZixunActivity extends BaseUserActivity {

    @SuppressWarnings("unused")
    private final String logTag = "ZixunActivity";
    
    private ListView listView;

    private ConsultAdapter consultAdapter;
    private ConsultQueryHandler queryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("咨询");
        titleBar.setRightIcon(R.drawable.top_consultation);
        titleBar.setRightClickListener(publishClickListener);
       
        listView = (ListView) findViewById(R.id.lvZixun);
        // The adapter starts with a null cursor, and the first query result fills it.
        consultAdapter = new ConsultAdapter(this, null);
        listView.setAdapter(consultAdapter);
        refreshConsults();
        // The handler must exist before loadConsults, which queues its query on it; the download's
        // success callback also goes through loadConsults.
        queryHandler = new ConsultQueryHandler(this);
        loadConsults();
        
        // Registering lets onEventMainThread receive ConsultEvent posts; greenrobot EventBus
        // delivers methods with this name on the main thread.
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
        // Drops queued token-5 query results so the adapter is not updated after the screen closes.
        queryHandler.cancelPending();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ActivityLauncher.start(ZixunActivity.this, PublishZixunActivity.class);
        }
    };
    
    private void loadConsults(){
        long ownerUserId = UserSession.getUserId();

        // The user id is concatenated into the where clause, so the query takes no selection
        // arguments. For user 42 the clause reads as the OwnerUserID column name followed by " =
        // 42".
        String userIdWhere = ConsultDao.Properties.OwnerUserID.columnName + " = " + ownerUserId;

        // Sorting by descending ServID puts the highest server sequence ids at the top of the
        // list.
        String sortOrder = ConsultDao.Properties.ServID.columnName + " desc";
        
        // Token 5 ties this query to onQueryComplete and cancelPending. The columns come from
        // getAllColumns, so ConsultAdapter can read each row with readEntity at offset 0.
        queryHandler.startQuery(5, null, "CONSULT", DaoSessionHolder.getDaoSession(this)
                .getConsultDao().getAllColumns(), userIdWhere, null, null, null, sortOrder);
    }

    private void refreshConsults() {
        // Starts the server download; loadCallback decides whether the local list is queried again
        // afterwards.
        new LoadConsultsTask(this).setCallback(loadCallback).executeCompat(new Void[0]);
    }
    
    /**
     * Fired after PublishZixunActivity submits a consultation, so the new entry is pulled from the
     * server.
     */
    public void onEventMainThread(ConsultEvent consultEvent){
        refreshConsults();
    }

    private ResultCallback loadCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object result) {
            CommonResult commonResult = (CommonResult) result;
            // Only a SUCCESS result queries again. On any other code, or on a failure, the list
            // keeps the rows from the last query.
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                loadConsults();
            }
        }

        @Override
        public void onFailure(Object result) {
        }
    };

    private static final class LoadConsultsTask extends ContextAsyncTask {

        public LoadConsultsTask(Activity activity) {
            super(activity);
        }

        /**
         * For each server entry, finds the local Consult with the current owner and a ServID equal
         * to the entry's SeqID. It creates one when none exists and takes the first when several
         * match, then overwrites its fields and saves it. Returns the response's ResultCode and
         * ResultDesc, or null if anything throws.
         */
        protected CommonResult queryConsults(Void... params) {
            try {
                String json = ApiRequests.getMyConsult(getContext()).execute();
                GetMyConsultResponse response = JsonParser.getInstance().fromJson(json, GetMyConsultResponse.class);
                ConsultDao consultDao = DaoSessionHolder.getDaoSession(getContext()).getConsultDao();
                // When VisitorList is empty nothing is written, but the response code is still
                // returned.
                if (!StringUtils.isEmpty(response.GetMyConsultResponse.VisitorList)) {
                    for (int i = 0; i < response.GetMyConsultResponse.VisitorList.size(); i++) {
                        GetMyConsultResponse.GetMyConsultResponseEntity.VisitorListEntity visitor = response.GetMyConsultResponse.VisitorList
                                .get(i);
                        List<Consult> consultList = consultDao
                                .queryBuilder()
                                .where(ConsultDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                                        ConsultDao.Properties.ServID.eq(visitor.SeqID)).list();
                        Consult consult;
                        if (StringUtils.isEmpty(consultList)) {
                            consult = new Consult();
                            consult.setOwnerUserID(UserSession.getUserId());
                        } else {
                            consult = consultList.get(0);
                        }
                        consult.setServID(visitor.SeqID);
                        consult.setContent(visitor.Content);
                        consult.setConsultDate(DateUtils.parseDate(visitor.ConsultDate));
                        consult.setFeedbackContent(visitor.FeedbackContent);
                        consult.setReplyerID(NumberUtils.parseIntOrNull(visitor.ReplyerID));
                        consult.setReplyerName(visitor.ReplyerName);
                        consult.setFeedbackTime(DateUtils.parseDate(visitor.FeedbackTime));
                        consult.setDelFlag(false);
                        consult.setDelFlag(null);
                        // In debuggable builds, entries with SeqID 9 or 10 are stored with a
                        // sample reply whose feedback time is the current time.
                        if (PhoneInfoUtil.isDebuggable(getContext())) {
                            if (visitor.SeqID == 9 || visitor.SeqID == 10) {
                                consult.setFeedbackTime(new Date());
                                consult.setReplyerName("示例小区管理处");
                                consult.setFeedbackContent("好的,我们会尽快处理的");
                            }
                        }
                        // do insert or update
                        if (consult.getId() == null) {
                            // A null id means the row was created above and has not been stored
                            // yet, so it is inserted; a row found by the query is updated in
                            // place.
                            consultDao.insert(consult);
                        } else {
                            consultDao.update(consult);
                        }
                    }
                }
                return new CommonResult(response.GetMyConsultResponse.ResultCode,
                        response.GetMyConsultResponse.ResultDesc);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryConsults((Void[]) params);
        }

    }
    
    private final class ConsultQueryHandler extends AsyncQueryHandler2 {
        @SuppressLint("HandlerLeak")
        public ConsultQueryHandler(Context context) {
            // Queries run against the writable database from the greenDAO open helper.
            super(DaoSessionHolder.getDevOpenHelper(context).getWritableDatabase());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 5) {
                Logger.info("MyQueryHandler", " count" + cursor.getCount());
                // changeCursor closes the previous cursor after swapping in the new one, so
                // earlier query results do not stay open.
                consultAdapter.changeCursor(cursor);
                consultAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {

        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {

        }

        public void cancelPending() {
            this.removeMessages(5);
        }
    }

}

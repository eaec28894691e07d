/*
 * Adapts the VISITOR_TOKEN cursor into list rows that show a visitor's phone and token expiry,
 * each with a delete control. bindView turns the current cursor row into a VisitorToken and stores
 * it on the delete view. A tap on that view asks for confirmation, and then DeleteVisitorTask
 * reports the token's ServSeqID to the server through updateVisitor. On success, deleteCallback
 * removes the local row and asks FangkeManageActivity to reload, which produces a fresh cursor for
 * this adapter.
 */
package com.elsavo.yezhu.ui.fangke;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.VisitorToken;
import com.elsavo.yezhu.db.dao.VisitorTokenDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.UpdateVisitorResponse;

import java.lang.ref.WeakReference;

public class VisitorTokenAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	private VisitorTokenDao tokenDao = null;
	/**
	 * The activity is held weakly so the adapter and its callbacks do not keep it alive, and every
	 * dialog, message and reload goes through activityRef.get().
	 */
	private WeakReference<FangkeManageActivity> activityRef;

	public VisitorTokenAdapter(FangkeManageActivity context, Cursor c) {
		// autoRequery is off, and the cursor arrives later through changeCursor from the
		// activity's query handler.
		super(context, c, false);
		inflater = LayoutInflater.from(context);
		activityRef = new WeakReference<FangkeManageActivity>(context);
		tokenDao = DaoSessionHolder.getDaoSession(context)
				.getVisitorTokenDao();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// A row view is built once here with its holder and the shared listener, and bindView
		// refills it each time the view is reused.
		View view = inflater.inflate(R.layout.fangke_manage_item, parent,	false);
		ViewHolder holder = new ViewHolder();
		holder.phoneView = (TextView) view.findViewById(R.id.tvMobileNumber);
		holder.timeView = (TextView) view.findViewById(R.id.tvTime);
		holder.deleteView = view.findViewById(R.id.llDelVisitorToken);
		holder.deleteView.setOnClickListener(deleteClickListener);
		view.setTag(holder);
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		// Offset 0 fits because reloadVisitors selects all of the DAO's columns in the DAO's own
		// order.
		VisitorToken token = tokenDao.readEntity(cursor, 0);

		holder.phoneView.setText(token.getVisitorPhone());
		// The expiry time is shown as year, month, day, hour and minute.
		holder.timeView.setText(""
				+ DateUtils.formatDate(token.getExpireTime(),
						"yyyy年MM月dd日 HH:mm"));

		// The tag tells the shared delete listener which row was tapped, and it is reset on each
		// bind so a reused view points at its current row.
		holder.deleteView.setTag(token);
	}
	
	private static class ViewHolder{
		public TextView phoneView;
		public TextView timeView;
		public View deleteView;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			VisitorToken token = (VisitorToken) v.getTag();
			// A view that was never bound has no tag, so the tap is ignored.
			if (token != null) {
				String phone = token.getVisitorPhone();
				new MyAlertDailogBuilder(activityRef.get()).setMessage("" + phone + "")
						.setTwoClick("", null, "", new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				                // The confirmed token is passed as the task's only parameter, and
				                // deleteVisitor reads it as params[0].
				                new DeleteVisitorTask(activityRef.get()).setCallback(deleteCallback).executeCompat(new VisitorToken[]{token});
				            }
                        }).show();
			}
		}
	};
	
	/**
	 * The task is static, so it holds no adapter reference and gets its context only through the
	 * constructor.
	 */
	private static class DeleteVisitorTask extends DialogAsyncTask {
	    public DeleteVisitorTask(Activity context) {
	        super(context);
	    }

        @Override
        protected Object doInBackground(Object... params) {
            return deleteVisitor((VisitorToken[])params);
        }

        protected CommonResult deleteVisitor(VisitorToken... params) {
            try {
                VisitorToken token = params[0];
                // The token is returned inside CommonResult so that deleteCallback knows which
                // local row to delete.
                String json = ApiRequests.updateVisitor(getContext(), token.getServSeqID()).execute();
                UpdateVisitorResponse response = JsonParser.getInstance().fromJson(json, UpdateVisitorResponse.class);
                return new CommonResult(response.UpdateVisitorResponse.ResultCode, response.UpdateVisitorResponse.ResultDesc, token);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
            // A failure during the request or parsing is logged and yields null instead of a
            // result.
            return null;
        }
	}

	private ResultCallback deleteCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
		    CommonResult response = (CommonResult)result;
	         // The local row is deleted only after the server reports success, and the reload then
	         // re-queries the table so the row disappears.
	         if (response.ResultCode == CommonResult.SUCCESS) {
	             tokenDao.delete((VisitorToken)response.object);
	             activityRef.get().reloadVisitors();
	         } else {
	             activityRef.get().showMessage(response.ResultDesc);
	         }
		}

		@Override
		public void onFailure(Object result) {
			activityRef.get().showNetworkError();
		}
	};
}

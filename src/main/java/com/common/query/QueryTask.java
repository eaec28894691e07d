package com.common.query;

import android.app.Activity;

import com.common.task.BaseAsyncTask;
import com.common.util2.ActivityLauncher;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs greenDAO queries off the UI thread and hands the rows of all given builders, in order, to
 * the callback on the UI thread. Nothing is delivered once the activity is gone.
 */
public class QueryTask<T> extends BaseAsyncTask<QueryBuilder<T>, Void, List<T>> {

    /**
     * Held weakly so a running query doesn't keep a closed activity in memory.
     */
    private final WeakReference<Activity> activityRef;

    private ListCallback<T> callback;

    public QueryTask(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public QueryTask<T> setCallback(ListCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected List<T> doInBackground(QueryBuilder<T>... builders) {
        // Rows are appended in builder order, duplicates across builders are kept, and no builders
        // gives an empty list.
        List<T> rows = new ArrayList<T>();
        for (QueryBuilder<T> builder : builders) {
            rows.addAll(builder.list());
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<T> rows) {
        Activity activity = activityRef.get();
        // Delivery is skipped once the activity is collected or destroyed, so the callback never
        // touches a dead screen.
        if (activity == null || ActivityLauncher.isDestroyed(activity) || callback == null) {
            return;
        }
        callback.onLoaded(rows);
    }
}

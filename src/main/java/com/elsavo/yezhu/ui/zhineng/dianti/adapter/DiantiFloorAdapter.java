/*
 * Renders a lift's floors as toggles, where a long press makes one floor the single common floor.
 * getView styles each row by the floor's often-used flag: "1" gets the filled background with
 * white text, and any other value, null included, gets the outline with red text. getView also
 * stores the floor on its text view as the tag. The long-press listener reads that tag, rewrites
 * the flags in the local database and posts a FloorChangedEvent with the floor text. When a floor
 * is set, the listener also sends it to the server on a background task; when a floor is cleared,
 * the change stays local and the event carries empty text. Either way the list is redrawn.
 */
package com.elsavo.yezhu.ui.zhineng.dianti.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;
import com.elsavo.yezhu.db.dao.DiantiFloorInfoDao;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.ui.zhineng.dianti.model.FloorChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 可设置常用电梯的楼层适配器
 *
 */
public class DiantiFloorAdapter extends BaseListAdapter<DiantiFloorInfo> {

    /**
     * Caches the floor text view per recycled row, so getView calls findViewById only when a row
     * is first inflated.
     */
    private static class ViewHolder {
        public TextView floorView;
    }

    private int selectedBackground;
    private int unselectedBackground;
    private int whiteColor;
    private int redTextColor;
    private DiantiFloorInfoDao floorInfoDao;

    public DiantiFloorAdapter(Context context, List<DiantiFloorInfo> floors) {
        super(context, floors);
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        this.redTextColor = ContextCompat.getColor(context, R.color.text_color_red_2);
        this.selectedBackground = R.drawable.bg_btn_red;
        this.unselectedBackground = R.drawable.bg_btn_red_nosolid;
        this.floorInfoDao = DaoSessionHolder.getDaoSession(context).getDiantiFloorInfoDao();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dianti_item, parent, false);
            holder = new ViewHolder();
            holder.floorView = (TextView) convertView.findViewById(R.id.tvFloor);
            // The listener is attached once per inflated row, not per bind; it finds the current
            // floor through the view tag, so recycled rows still act on the right floor.
            holder.floorView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DiantiFloorInfo info = items.get(position);
        // Comparing from the literal means a null flag falls through to the unselected style
        // instead of throwing.
        if ("1".equals(info.getIsOftenUsed())) {
            holder.floorView.setBackgroundResource(selectedBackground);
            holder.floorView.setTextColor(whiteColor);
        } else {
            holder.floorView.setBackgroundResource(unselectedBackground);
            holder.floorView.setTextColor(redTextColor);
        }
        String floorText = info.getFloor().toString();
        holder.floorView.setText(floorText);
        // The tag must be reset on every bind, because a recycled view still carries the floor it
        // showed before.
        holder.floorView.setTag(info);
        return convertView;
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag is null only if the view was pressed before getView tagged it; returning
            // false leaves the press unconsumed.
            DiantiFloorInfo item = (DiantiFloorInfo) v.getTag();
            if (item == null)
                return false;

            // Clearing changes only the local row: the server is not told, and subscribers receive
            // an empty floor text.
            if ("1".equals(item.getIsOftenUsed())) {// 取消常用楼层
                item.setIsOftenUsed("0");
                floorInfoDao.update(item);
                FloorChangedEvent event = new FloorChangedEvent();
                event.floorText = "";
                EventBus.getDefault().post(event);
            } else {
                // 把所有的常用取消
                for (int i = 0; i < items.size(); i++) {
                    // Clearing every other flag first keeps at most one floor marked. For example,
                    // if old data had floors 3 and 7 both at "1", both become "0" before the
                    // pressed floor is set to "1".
                    DiantiFloorInfo thisItem = items.get(i);
                    if ("1".equals(thisItem.getIsOftenUsed())) {
                        thisItem.setIsOftenUsed("0");
                        floorInfoDao.update(thisItem);
                    }
                }
                // 设成常用
                item.setIsOftenUsed("1");
                floorInfoDao.update(item);
                // 设到服务器去
                new SetOftenFloorTask(getContext()).executeCompat(new DiantiFloorInfo[]{item});
                // The event is posted without waiting for the server task, so subscribers see the
                // local choice whatever the upload's outcome.
                FloorChangedEvent event = new FloorChangedEvent();
                event.floorText = item.getFloor().toString();
                EventBus.getDefault().post(event);
            }

            // Redraws every row, because the loop above may have changed rows other than the
            // pressed one.
            notifyDataSetChanged();

            return true;
        }
    };

    /**
     * Sends one floor to the server off the UI thread; the floor row holds only the lift id, so
     * the lift's device id is looked up locally first.
     */
    private static class SetOftenFloorTask extends ContextAsyncTask {

        public SetOftenFloorTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveOftenFloor((DiantiFloorInfo[]) params);
        }

        /**
         * Only params[0] is used. Any exception, including the one from a missing lift row, is
         * logged and swallowed, and the method returns null in every case.
         */
        protected CommonResult saveOftenFloor(DiantiFloorInfo... params) {
            try {
                DiantiFloorInfo item = params[0];
                // 查找deviceID
                DiantiInfo diantiInfo = DaoSessionHolder.getDaoSession(getContext()).getDiantiInfoDao().load(item.getDiantInfoID());
                String deviceID = diantiInfo.getDeviceID();

                // 设置楼层
                ApiRequests.setOftenUsedFloor(getContext(), deviceID, item.getFloor().intValue()).execute();
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
            return null;
        }

    }

}

/*
 * Lists stored notification messages in the xiaoxi_item row layout and deletes one when its option
 * icon is tapped. getView fills the row and tags the icon with its NotifyMsg. The shared
 * deleteListener reads that tag, deletes the record through the DAO taken in the constructor,
 * removes it from the list and refreshes the list.
 */
package com.elsavo.yezhu.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.NotifyMsg;
import com.elsavo.yezhu.db.dao.NotifyMsgDao;

/**
 * “消息”界面的adapter
 */
public class MessageAdapter extends BaseListAdapter<NotifyMsg> {
	private NotifyMsgDao notifyMsgDao;

	public MessageAdapter(Context context) {
		super(context);
		notifyMsgDao = DaoSessionHolder.getDaoSession(context).getNotifyMsgDao();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xiaoxi_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tvCarNumber);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
			holder.optionView = (ImageView) convertView.findViewById(R.id.ivItemOption);
			// One listener serves every row and is attached only on inflate. The current item
			// reaches it through the tag set below.
			holder.optionView.setOnClickListener(deleteListener);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		NotifyMsg item = items.get(position);
		if (!StringUtils.isEmpty(item.getTitle())) {
			holder.titleView.setText(item.getTitle());
		} else {
			holder.titleView.setText("");
		}
		if (!StringUtils.isEmpty(item.getContent())) {
			holder.contentView.setText(item.getContent());
		} else {
			holder.contentView.setText("");
		}
		// Publish time is formatted as yyyy-MM-dd HH:mm:ss. Empty text is set for a null time, as
		// for empty title or content, so a recycled row never keeps its old value.
		if (item.getPublishTime() != null) {
			holder.timeView.setText(DateUtils.formatDate(item.getPublishTime(), "yyyy-MM-dd HH:mm:ss"));
		} else {
			holder.timeView.setText("");
		}

		// Re-tagged on every bind, since a recycled icon would otherwise still point at the
		// message of its previous row.
		holder.optionView.setTag(item);

		return convertView;
	}
	
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NotifyMsg item = (NotifyMsg) v.getTag();
			if(item != null) {
				notifyMsgDao.delete(item);
				// Removes the same object getView put in the tag, then notifyDataSetChanged
				// redraws the list without it.
				items.remove(item);
				notifyDataSetChanged();
			}
		}
	};

	private static class ViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView contentView;
		public ImageView optionView;
	}
}

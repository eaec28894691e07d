/*
 * Binds topic labels to list rows. Each row shows the label's name in one text view, and recycled
 * rows are reused through a view holder stored as the row tag.
 */
package com.common.chat.http.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.TopicLabel;

import java.util.List;

public class TopicLabelAdapter extends BaseListAdapter<TopicLabel> {
	public TopicLabelAdapter(Context context, List<TopicLabel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Passing false inflates with the parent's layout params without attaching the row,
			// since the ListView adds it itself.
			convertView = inflater.inflate(R.layout.select_label_menu_item, parent, false);

			holder.content = (TextView) convertView.findViewById(R.id.tvContent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// items and inflater come from BaseListAdapter and hold the list given to the constructor.
		TopicLabel label = items.get(position);

		holder.content.setText(label.getLableName());
		return convertView;
	}

	private static class ViewHolder {
		public TextView content;
	}
}

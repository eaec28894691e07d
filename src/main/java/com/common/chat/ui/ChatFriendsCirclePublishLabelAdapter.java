/*
 * Lists topic labels with a divider under all but the last row and keeps one label selected, shown
 * in the selected text color. Selection is tracked as the label object, compared by reference in
 * getView. It is also tracked as the holder last painted, so selectView can repaint the previous
 * one without a full refresh. The first row bound while no holder is selected becomes the
 * selection.
 */
package com.common.chat.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.TopicLabel;

import java.util.List;

public class ChatFriendsCirclePublishLabelAdapter extends BaseListAdapter<TopicLabel> {

	/**
	 * Points at the holder last bound to the selected label; recycled views reuse holders, so
	 * it may show another label while the selected one is off screen.
	 */
	private LabelViewHolder selectedHolder = null;
	private int normalTextColor;
	private int selectedTextColor;
	private TopicLabel selectedLabel;

	public ChatFriendsCirclePublishLabelAdapter(Context context,
			List<TopicLabel> data) {
		super(context, data);
		normalTextColor = ContextCompat.getColor(context,
				R.color.aijia_normal_text);
		selectedTextColor = ContextCompat.getColor(context,
				R.color.aijia_selected_text);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder h;
		if (null == convertView) {
			h = new LabelViewHolder();
			convertView = inflater.inflate(R.layout.chat_item_friend_circle_publish_label,
					parent, false);
			h.labelText = (TextView) convertView.findViewById(R.id.tvData);
			h.divider = convertView.findViewById(R.id.split);
			convertView.setTag(h);
		} else {
			h = (LabelViewHolder) convertView.getTag();
		}
		TopicLabel label = items.get(position);
		h.labelText.setText(label.getLableName());
		
		// The label rides on the text view's tag so selectView can recover which label a tapped
		// row shows.
		h.labelText.setTag(label);
		if (label == selectedLabel) {
			h.labelText.setTextColor(selectedTextColor);
			selectedHolder = h;
		} else {
			h.labelText.setTextColor(normalTextColor);
		}
		if(position == items.size()-1){
			h.divider.setVisibility(View.GONE);
		} else {
			h.divider.setVisibility(View.VISIBLE);
		}
		// True only until some holder is selected, so position 0 is auto-selected on the first
		// bind and not after.
		if (selectedHolder == null && position == 0) {
			selectView(convertView);
		}
		return convertView;
	}

	public void selectView(View view) {
		try {
			LabelViewHolder h = (LabelViewHolder) view.getTag();
			// Reverts the old holder before painting the new one; if both are the same holder it
			// ends up selected.
			if (selectedHolder != null) {
				selectedHolder.labelText.setTextColor(normalTextColor);
			}
			h.labelText.setTextColor(selectedTextColor );
			selectedLabel = (TopicLabel) h.labelText.getTag();
			selectedHolder = h;
		}catch(Exception e){
			Logger.e("ChatFriendsCirclePublishLabelAdapter", e.getMessage(), e);
		}
	}
	
	public TopicLabel getSelectedLabel(){
		return selectedLabel;
	}
	
	private static class LabelViewHolder {
		public TextView labelText;
		public View divider;
	}
}

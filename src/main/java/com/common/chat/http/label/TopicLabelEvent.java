package com.common.chat.http.label;

import com.elsavo.yezhu.db.TopicLabel;

/**
 * 选择话题标签的事件
 *
 */
public class TopicLabelEvent {
	/**
	 * Public and set directly by the sender before the event is posted.
	 */
	public TopicLabel label;
}

/*
 * Shows a full-screen popup listing every stored topic label. When the user picks one, it is
 * posted as a TopicLabelEvent on the default EventBus and the popup closes. The label list is read
 * once in the constructor. The popup window is created on the first show and reused after that. A
 * tap on the dimmed root area only closes the menu.
 */
package com.common.chat.http.label;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.TopicLabelDao;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class SelectLabelMenu {
	private PopupWindow popupWindow;
	private View contentView;
	private ListView listView;
	private TopicLabelAdapter adapter;

	protected WeakReference<Activity> activityRef; // 所属的Activity
	/**
	 * Held weakly so a menu kept alive by a listener does not keep its owner from being collected.
	 */
	protected WeakReference<Object> ownerRef;

	public SelectLabelMenu(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);

		contentView = View.inflate(activityRef.get(), R.layout.select_label_menu, null);
		
		TopicLabelDao dao = DaoSessionHolder.getDaoSession(activity).getTopicLabelDao();
		listView = (ListView) contentView.findViewById(R.id.lvData);
		// Labels are loaded once, so labels added later do not appear until a new menu is built.
		adapter = new TopicLabelAdapter(activity, dao.loadAll());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		contentView.setOnClickListener(rootClickListener);
	}

	public void show(View parent, Object owner) {
		// 先清除持有的
		if (ownerRef != null) {
			ownerRef.clear();
		}
		if (owner != null) {
			ownerRef = new WeakReference<Object>(owner);
		}

        contentView.getBackground().setAlpha(180);  // 0~255透明度值 
		
		// listview设置动画 
        listView.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), R.anim.pad_down));
        contentView.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), R.anim.pic_menu_fade_in));
		
		// Size, focus and touch settings are applied only once, when the window is first built.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(activityRef.get());
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// An empty bitmap drawable gives a transparent but non-null background, which
			// PopupWindow uses to handle outside touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(activityRef.get().getResources(), (Bitmap) null));
			// 使其聚集
			popupWindow.setFocusable(true);
			// 设置允许在外点击消失
			popupWindow.setOutsideTouchable(true);
		}
		
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	private View.OnClickListener rootClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			default:
				break;
			}
			// The switch has no cases, so every click on the root view closes the menu.
			dismiss();
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TopicLabel label = (TopicLabel) adapter.getItem(position);
			
			TopicLabelEvent evt = new TopicLabelEvent();
			evt.label = label;
			
			// Subscribers get the event before the popup closes.
			EventBus.getDefault().post(evt);
			dismiss();
		}
	};

	private void dismiss() {
		try {
			// Any exception from dismissing is logged and swallowed, so a click handler never
			// throws.
			popupWindow.dismiss();
		} catch (Exception e) {
			Logger.error("SelectLabelMenu", e.getMessage(), e);
		}
	}
}

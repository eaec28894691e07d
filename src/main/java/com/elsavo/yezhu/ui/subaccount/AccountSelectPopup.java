/*
 * Full-screen popup offering a fixed list of six relation labels for a sub-account. show() places
 * it at the bottom with a dimmed, fading background and a sliding list. Choosing an item posts a
 * SubAccountModel carrying that label on the default EventBus and dismisses the popup. A tap on
 * the background or root layout only dismisses. The popup holds the activity weakly and reports
 * back only through the event, so any registered subscriber, such as AccountCreateActivity,
 * receives the choice.
 */
package com.elsavo.yezhu.ui.subaccount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.ui.subaccount.model.SubAccountModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AccountSelectPopup {
	private static final String TAG = AccountSelectPopup.class.getSimpleName();
	protected WeakReference<Activity> activityRef;

	private PopupWindow popupWindow;

	private final View rootLayout;
	private final View contentView;

	private final TypeAdapter typeAdapter;

	private ListView listView;

	public AccountSelectPopup(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
		contentView = View.inflate(activity, R.layout.account_type_select_popup, null);
		this.listView = (ListView) contentView.findViewById(R.id.lvData);
		this.rootLayout = contentView.findViewById(R.id.ll);
		// The order here is the display order; the first label matches AccountCreateActivity's
		// preset value.
		List<String> accountTypes = new ArrayList<String>();
		accountTypes.add("爸爸");
		accountTypes.add("妈妈");
		accountTypes.add("儿子");
		accountTypes.add("女儿");
		accountTypes.add("租客");
		accountTypes.add("其他");
		typeAdapter = new TypeAdapter(activity, accountTypes);
		listView.setAdapter(typeAdapter);
		// Taps on the dimmed background or the root layout, outside the list rows, close the
		// popup. Row taps go to itemClickListener instead.
		contentView.setOnClickListener(outsideClickListener);
		rootLayout.setOnClickListener(outsideClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	public void show(View v) {
		// Drawable alpha runs from 0 to 255, so 180 leaves the background about 71% opaque.
		contentView.getBackground().setAlpha(180);
		// Both animations start on every show, before the window is displayed, so each opening
		// replays the slide and the fade.
		listView.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), R.anim.pad_down));
		contentView.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), R.anim.pic_menu_fade_in));
		// The window is created on the first show and reused afterwards; only the content and the
		// position are set each time.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(activityRef.get());
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// PopupWindow needs a non-null background before outside touches and the back key
			// dismiss it on pre-Lollipop platforms. A drawable with no bitmap draws nothing.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(activityRef.get().getResources(), (Bitmap) null));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(contentView);
		// With MATCH_PARENT for width and height, the popup covers the whole window; the anchor
		// view only ties it to that window.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	private OnClickListener outsideClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SubAccountModel model = new SubAccountModel();
			// The label itself is the event's payload; the popup never learns who receives it.
			model.value = typeAdapter.getItem(position);
			EventBus.getDefault().post(model);
			dismiss();
		}
	};

	private void dismiss() {
		// Exceptions while dismissing are logged instead of thrown, so neither click listener
		// propagates them.
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Label adapter using the holder pattern: a row is inflated only when convertView is null, and
	 * otherwise reused with its cached TextView.
	 */
	private static final class TypeAdapter extends BaseListAdapter<String> {
		public TypeAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.account_item_type_select_activity, parent, false);
				holder.nameView = (TextView) view.findViewById(R.id.tvData);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			String data = items.get(position);
			holder.nameView.setText(data);
			return view;
		}

		private static class ViewHolder {
			public TextView nameView;
		}
	}
}

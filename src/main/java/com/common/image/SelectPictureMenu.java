/*
 * Shows a full-screen popup with a bottom menu whose save button posts an ImageDetailEvent on the
 * default EventBus, where registered subscribers such as ImageDetailFragment perform the save. Any
 * click on save, cancel or the dimmed background dismisses the popup. The activity and an optional
 * target are held only through weak references, and the PopupWindow is created on the first show
 * and reused.
 */
package com.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.common.AppResources.AnimRes;
import com.common.AppResources.LayoutRes;
import com.common.AppResources.ResourceIds;
import com.common.log.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 图片操作的弹出菜单<br>
 * 包含“下载图片”和“取消”操作<br>
 * “下载图片”的操作发送{@link ImageDetailEvent}事件
 */
public class SelectPictureMenu {

	private PopupWindow popupWindow;

	protected WeakReference<Object> target;
	protected WeakReference<Activity> activity;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//发送事件
			if (v.getId() == ResourceIds.btnSaveImage) {
				// If the target is still alive it is registered on the bus right before the post
				// so it can receive this same event.
				if (target != null && target.get() != null) {
					EventBus.getDefault().register(target.get());
				}
				EventBus.getDefault().post(new ImageDetailEvent());
			}
			try {
				popupWindow.dismiss();
			} catch(Exception e) {
				Logger.error("SelectPictureMenu", e.getMessage(), e);
			}
		}
	};
	
	View popupView;
	View saveButton;
	View cancelButton;
	View menuLayout;

	public SelectPictureMenu(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);

		popupView = View.inflate(this.activity.get(), LayoutRes.save_image_popup, null);
		saveButton = popupView.findViewById(ResourceIds.btnSaveImage);
		cancelButton = popupView.findViewById(ResourceIds.btnCancle);
		menuLayout = popupView.findViewById(ResourceIds.llMenu);

		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		popupView.setOnClickListener(clickListener);
	}

	/**
	 * 显示图片操作菜单
	 * @param anchor 触发弹出菜单的锚点view
	 * @param target 绑定在事件中的对象，可为null
	 */
	public void show(View anchor, Object target) {
		if (this.target != null) {
			// The old reference is cleared first; a null target leaves that cleared reference in
			// place, so no object is registered on save.
			this.target.clear();
		}
		if (target != null) {
			this.target = new WeakReference<Object>(target);
		}

		//设置背景颜色变暗
		popupView.getBackground().setAlpha(180);
		Animation loadAnimation = AnimationUtils.loadAnimation(activity.get(), AnimRes.pic_menu_pad_up);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(activity.get(), AnimRes.pic_menu_fade_in);
		menuLayout.startAnimation(loadAnimation);
		popupView.startAnimation(fadeInAnimation);
		
		if (popupWindow == null) {
			popupWindow = new PopupWindow(activity.get());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// An empty background drawable together with the focusable and outside-touchable
			// settings lets a touch outside or a back press close the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.get().getResources(), (Bitmap) null));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(popupView);

		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

	}

}

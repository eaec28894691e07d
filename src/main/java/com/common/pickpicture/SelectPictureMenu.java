/*
 * Shows a full-screen popup with take-photo, gallery and cancel choices, and hands the chosen
 * action to a subclass through onTakePhoto or onGallery. The constructor inflates the menu and
 * wires one shared click listener to the three buttons and to the dimmed backdrop. show() creates
 * the PopupWindow on first use, so it must run before any click can dismiss it. Before delegating
 * a photo or gallery choice, the listener registers the object last passed to show() with the
 * default EventBus. The activity, that object and the input manager are all held through weak
 * references.
 */
package com.common.pickpicture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.common.AppResources.AnimRes;
import com.common.AppResources.LayoutRes;
import com.common.AppResources.ResourceIds;
import com.common.log.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class SelectPictureMenu {
	
	protected WeakReference<Activity> activityRef;
	/**
	 * Object registered with EventBus when photo or gallery is chosen; it is replaced on each
	 * show() that passes a non-null target.
	 */
	protected WeakReference<Object> target;
	protected WeakReference<InputMethodManager> inputManagerRef;
	
	View menuView;
	View takePhotoButton;
	View galleryButton;
	View cancelButton,menuLayout;
	private PopupWindow popupWindow;
	
	public SelectPictureMenu(Activity activity){
		activityRef = new WeakReference<Activity>(activity);
		menuView = View.inflate(activityRef.get(), LayoutRes.pic_multi_select_menu, null);
		takePhotoButton = menuView.findViewById(ResourceIds.btnTakePhoto);
		galleryButton = menuView.findViewById(ResourceIds.btnGallery);
		cancelButton = menuView.findViewById(ResourceIds.btnCancle);
		menuLayout = menuView.findViewById(ResourceIds.llMenu);

		takePhotoButton.setOnClickListener(menuClickListener);
		galleryButton.setOnClickListener(menuClickListener);
		cancelButton.setOnClickListener(menuClickListener);
		menuView.setOnClickListener(menuClickListener);
	}
	
	public void show(View anchorView, Object target){
		hideKeyboard();
		// A null target clears the old reference without setting a new one, so nothing is
		// registered on the next choice.
		if(this.target != null){
			this.target.clear();
		}
		if(target != null){
			this.target = new WeakReference<Object>(target);
		}
		// Alpha 180 out of 255 leaves the backdrop semi-transparent behind the sliding menu.
		menuView.getBackground().setAlpha(180);
    	menuLayout.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), AnimRes.pic_menu_pad_up));
		menuView.startAnimation(AnimationUtils.loadAnimation(activityRef.get(), AnimRes.pic_menu_fade_in));
	
		// The popup is built once and reused by later show() calls; only its content view is set
		// again each time.
		if(popupWindow == null){
			popupWindow = new PopupWindow(activityRef.get());
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			//设置外部可触摸
			popupWindow.setBackgroundDrawable(new BitmapDrawable(activityRef.get().getResources(),(Bitmap)null));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(menuView);
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,0,0);
		popupWindow.update();
	}
	
	
    /**
     * Caches the input manager weakly and hides the soft keyboard for the focused view. Any
     * exception, such as when no view has focus, is logged and not thrown.
     */
    protected void hideKeyboard(){
    	try{
    		InputMethodManager inputManager = null;
    		if(inputManagerRef != null){
    			inputManager = inputManagerRef.get();
    		}
    		if(inputManager == null){
    			inputManager = (InputMethodManager)activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
    			inputManagerRef = new WeakReference<InputMethodManager>(inputManager);
    		}
    		if(inputManager.isActive())
    			inputManager.hideSoftInputFromWindow(activityRef.get().getCurrentFocus().getWindowToken(), 
    					InputMethodManager.HIDE_NOT_ALWAYS);
    	}catch(Exception e){
    		Logger.error("SelectPictureMenu", e.getMessage(), e);
    	}
    	
    }

    protected abstract void onTakePhoto();
    
    protected abstract void onGallery();
	
    private OnClickListener menuClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
            int id = v.getId();
            // Registration comes before the subclass callback, so the target is already subscribed
            // when the photo or gallery flow starts.
            if (id == ResourceIds.btnTakePhoto) {
            	if(target != null && target.get() != null){
            		EventBus.getDefault().register(target.get());
            	}
            	onTakePhoto();
            } else if (id == ResourceIds.btnGallery) {
            	if(target != null && target.get() != null){
            		EventBus.getDefault().register(target.get());
            	}
            	onGallery();
            }  
	        // Every click reaches this point, including cancel and taps on the backdrop, so each
	        // one closes the menu; an exception while dismissing is only logged.
	        try{  
	        	popupWindow.dismiss();  
	        }catch (Exception e) {
	        	Logger.error("SelectPictureMenu", e.getMessage(), e);
			}
		}
	};
}

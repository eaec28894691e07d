/*
 * Wraps an AlertDialog that is shown as soon as the builder is constructed, then has its window
 * content swapped for a custom layout with a message and a bottom bar of one or two buttons. The
 * chained setters fill that layout, and the button bar stays hidden until setOneClick or
 * setTwoClick is called. Each button click closes the dialog before any listener the caller passed
 * runs.
 */
package com.elsavo.yezhu.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elsavo.yezhu.R;

/**
 * 自定义对话框
 */
public class MyAlertDailogBuilder{

	private AlertDialog.Builder mBuilder;
	private AlertDialog mDialog;
	private final TextView tvMessage;
	private final TextView tvLeft;
	private final TextView tvRight;
	private final View split;
	private final View llBottom;

	/**
	 * Shared by every button that was given a null listener; it only closes the dialog.
	 */
	private View.OnClickListener dismissListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
	};

	@SuppressWarnings("deprecation")
	public MyAlertDailogBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
		} else {
			mBuilder = new AlertDialog.Builder(context);
		}
		// show() comes first so the dialog has already installed its own layout. The
		// setContentView call below then replaces that layout with the custom one, and the views
		// are looked up in that window.
		mDialog = mBuilder.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.my_alert_dialog);
		tvMessage = (TextView) window.findViewById(R.id.tvMessage);
		tvLeft = (TextView) window.findViewById(R.id.tvLeft);
		split = window.findViewById(R.id.split);
		llBottom = window.findViewById(R.id.llBottom);
		tvRight = (TextView) window.findViewById(R.id.tvRight);
		tvLeft.setClickable(true);
		tvRight.setClickable(true);
		llBottom.setVisibility(View.GONE);
	}

	public MyAlertDailogBuilder setMessage(CharSequence message){
		tvMessage.setText(message);
		return this;
	}

	public MyAlertDailogBuilder setOneClick(CharSequence text, View.OnClickListener listener) {
		llBottom.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);
		split.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);

		tvRight.setText(text);

		if(listener == null){
			tvRight.setOnClickListener(dismissListener);
		}else{
			tvRight.setOnClickListener(new DismissingClickListener(listener));
		}
		return this;
	}

	/**
	 * Wraps a caller's listener so that a click first closes the dialog and then calls the
	 * listener with the same view.
	 */
	private class DismissingClickListener implements View.OnClickListener{

		private View.OnClickListener listener;

		public DismissingClickListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(listener != null)
				listener.onClick(v);
		}
	}

	public MyAlertDailogBuilder setTwoClick(CharSequence textLeft,View.OnClickListener listenerLeft,CharSequence textRight, View.OnClickListener listenerRight) {
		llBottom.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.VISIBLE);
		split.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);

		tvLeft.setText(textLeft);

		if(listenerLeft == null){
			tvLeft.setOnClickListener(dismissListener);
		}else{
			tvLeft.setOnClickListener(new DismissingClickListener(listenerLeft));
		}

		tvRight.setText(textRight);
		if(listenerRight == null){
			tvRight.setOnClickListener(dismissListener);
		}else{
			tvRight.setOnClickListener(new DismissingClickListener(listenerRight));
		}
		return this;
	}
	
	public MyAlertDailogBuilder setCancelable(boolean flag){
		mDialog.setCancelable(flag);
		return this;
	}
	
	/**
	 * The dialog is already visible after construction, so this only reopens it after a dismiss or
	 * a cancel. Calling it while the dialog is showing does nothing.
	 */
	public MyAlertDailogBuilder show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		return this;
	}
	
	public void dismiss(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	public boolean isShowing(){
		if(mDialog == null){
			return false;		 
		}else{
			return mDialog.isShowing();
		}
			
	}

	/**
	 * Exposes the button views so callers can restyle them. Setting a click listener on them
	 * directly replaces the wrapper, so the automatic dismiss no longer happens.
	 */
	public TextView getLeftText() {
		return tvLeft;
	}

	public TextView getRightText() {
		return tvRight;
	}
}

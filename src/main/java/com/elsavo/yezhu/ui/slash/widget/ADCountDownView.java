/*
 * Custom FrameLayout that inflates a view-bound layout into itself when constructed. It exposes
 * chainable setters for the title and body text, so a caller can write
 * view.setTitle(a).setContent(b).
 */
package com.elsavo.yezhu.ui.slash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavo.yezhu.databinding.AdCountdownViewBinding;

public class ADCountDownView extends FrameLayout {
	private AdCountdownViewBinding binding;

	public ADCountDownView(Context context) {
		super(context);
		initView(context);
	}

	public ADCountDownView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public ADCountDownView(Context context, AttributeSet attr, int flag) {
		super(context, attr, flag);
		initView(context);
	}

	/**
	 * Every constructor calls this, so the binding exists before any setter runs. Passing true
	 * attaches the inflated layout as a child of this frame.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		binding = AdCountdownViewBinding.inflate(inflater, this, true);
	}

	public ADCountDownView setTitle(String value) {
		binding.tvTitle.setText(value);
		return this;
	}

	public ADCountDownView setContent(String value) {
		binding.tvText.setText(value);
		return this;
	}
}

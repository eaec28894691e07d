/*
 * Abstract LinearLayout base for bottom tabs; each subclass supplies the no-argument setSelected
 * and setUnselected pair.
 */
package com.elsavo.yezhu.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class TabView extends LinearLayout {

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract void setSelected();
	
	public abstract void setUnselected();
}

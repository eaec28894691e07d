/*
 * Bottom-tab view for the home page. It inflates the shared home_tab_view layout into itself and
 * sets a fixed label and icon. Selecting or unselecting the tab changes only the label color.
 */
package com.elsavo.yezhu.ui.main.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavo.yezhu.R;

/**
 * 首页
 */
public class HomeMainTabView extends TabView {
	private TextView label;
	private ImageView icon;
	
	public HomeMainTabView(Context context) {
        this(context, null);
    }
	
	public HomeMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views to this LinearLayout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.home_tab_view, this);
        label = (TextView) findViewById(R.id.textView);
        icon = (ImageView) findViewById(R.id.imageView);
        label.setText("首页");
        icon.setImageResource(R.drawable.home_main);
    }
	
	@Override
	public void setSelected() {
		label.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_red_2));
	}

	@Override
	public void setUnselected() {
		label.setTextColor(ContextCompat.getColor(getContext(), R.color.item_text_main));
	}

}

/*
 * Builds a row view by inflating a layout into this LinearLayout and keeping its title,
 * description and arrow children. The constructors that receive XML attributes also copy the
 * itemTitle and itemDesc values from the XunjianMenuItem styleable into those texts. The setters
 * and showArrow then change the row after it is created.
 */
package com.elsavo.yezhu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;

public class MineItem extends LinearLayout {

    private TextView title;
    private TextView text;
    private ImageView arrow;

    /**
     * Used from code: it only inflates the layout, so the title and description start as whatever
     * the layout itself sets.
     */
    public MineItem(Context context) {
        super(context);
        initView(context);
    }

    public MineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 读取layout中的属性
        initAttrs(context, attrs);
    }

    public MineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 读取layout中的属性
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.mine_item,this);
        title = (TextView) findViewById(R.id.tvItemTitle);
        text = (TextView) findViewById(R.id.tvItemDesc);
        arrow = (ImageView)findViewById(R.id.ivForword);

    }

    /**
     * Inflates before reading attributes because title and text stay null until initView has run.
     * An attribute missing from the XML gives a null string, which setText shows as empty.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.XunjianMenuItem);
        String textStr = typedArray.getString(R.styleable.XunjianMenuItem_itemDesc);
        String titleStr = typedArray.getString(R.styleable.XunjianMenuItem_itemTitle);
        typedArray.getResourceId(R.styleable.XunjianMenuItem_android_icon, 0);


        title.setText(titleStr);
        text.setText(textStr);

        StringUtils.isEmpty(textStr);

    }


    public void setTitle(CharSequence titleText) {
        title.setText(titleText);
    }

 

    public void setText(CharSequence description) {
    	text.setText(description);
    }
    public void showArrow(){
    	if(arrow != null)
    	arrow.setVisibility(View.VISIBLE);
    }

}

package com.common.widget.adapter;

import android.view.View;

/**
 * Callback for clicks on a list item.
 */
public interface OnItemClickListener {
    /**
     * Handles a click event on an item view.
     *
     * @param position The position.
     */
    public void onClick(View view, int position);
}

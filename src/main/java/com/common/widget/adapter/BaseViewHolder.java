/*
 * Makes the whole row view clickable and reports each click to the given listener with the
 * holder's current adapter position.
 */
package com.common.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener listener;

    public BaseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);

        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed or
            // a layout is pending.
            listener.onClick(itemView, getAdapterPosition());
        }
    }
}

/*
 * Holds an adapter-owned copy of the caller's list and answers count, ids and item lookups from
 * it; subclasses supply holder creation and binding and use the stored inflater, weak context and
 * click listener.
 */
package com.common.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.common.util2.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<ITEM, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<ITEM> items;
    protected LayoutInflater inflater;
    protected OnItemClickListener listener;
    /**
     * Weak, so the adapter does not keep the Context alive; get() may return null.
     */
    protected WeakReference<Context> contextRef;

    public BaseRecyclerAdapter(Context context, List<ITEM> datas) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ITEM>();
        contextRef = new WeakReference<Context>(context);
        // Copies element by element, so later adds or removes on the caller's list do not change
        // the adapter.
        if(!StringUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                items.add(datas.get(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ITEM getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Binds a list of EstateItem rows into the home_xiaoqus_item layout, showing each item's title and
 * address in two text views. The list data and the layout inflater come from BaseListAdapter.
 * getView recycles row views through a ViewHolder stored as the view's tag.
 */
package com.elsavo.yezhu.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.ui.main.model.EstateItem;

import java.util.List;

/**
 * 小区列表的adapter
 */
public class EstateAdapter extends BaseListAdapter<EstateItem> {
    public EstateAdapter(Context context) {
        this(context, null);
    }

    public EstateAdapter(Context context, List<EstateItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.home_xiaoqus_item, parent, false);
            holder = new ViewHolder();
            holder.communityName = (TextView) view.findViewById(R.id.tvXiaoqu);
            holder.buildingName = (TextView) view.findViewById(R.id.tvLoudong);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        EstateItem item = items.get(position);
        holder.communityName.setText(item.title);
        holder.buildingName.setText(item.address);
        return view;
    }

    static class ViewHolder {
        public TextView communityName;
        public TextView buildingName;
    }
}

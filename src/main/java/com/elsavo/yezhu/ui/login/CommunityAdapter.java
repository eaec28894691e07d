/*
 * Fills a list of LoginHolder entries into two-line rows, one row per entry, using the items list
 * and inflater kept by BaseListAdapter. Each row shows the account field on one line and the
 * password field on the other; SelectCommunityActivity fills those fields with area/estate names
 * and building/house names.
 */
package com.elsavo.yezhu.ui.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.ui.login.model.LoginHolder;

public class CommunityAdapter extends BaseListAdapter<LoginHolder> {

    public CommunityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public LoginHolder getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public LoginHolder getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the items list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its two TextViews cached in a ViewHolder tag
        // only when no convertView is passed, otherwise the cached holder is reused without new
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_community_item, parent, false);
            holder = new ViewHolder();
            holder.xiaoquText = (TextView) convertView.findViewById(R.id.tvXiaoqu);
            holder.loudongText = (TextView) convertView.findViewById(R.id.tvLoudong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoginHolder entity = items.get(position);
        holder.loudongText.setText(entity.password);
        holder.xiaoquText.setText(entity.account);

        return convertView;
    }

    private static final class ViewHolder {
        public TextView xiaoquText;
        public TextView loudongText;
    }
}

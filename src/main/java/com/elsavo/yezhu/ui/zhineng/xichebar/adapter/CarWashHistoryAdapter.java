/*
 * Fills a ListView with car wash history rows. Each row is a CarWashRecordItem holding a
 * CarWashRecord, optional payment details and a selected flag. The first row uses a head layout
 * and the rest use a regular one; getViewTypeCount lets the list recycle views per layout, and
 * each view caches its widgets in a HistoryViewHolder tag. A month header appears where a row's
 * year-month group differs from the row above, and a selected row with details lists its payments.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.CarWashRecord;
import com.elsavo.yezhu.db.CarWashRecordDetail;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.CarWashRecordItem;

public class CarWashHistoryAdapter extends BaseListAdapter<CarWashRecordItem> {
    private final String logTag = "XicheHistoryAdapter";

    public CarWashHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type only picks the layout when a view is inflated; a recycled convertView already
        // matches it because the list recycles per type.
        final int viewType = this.getItemViewType(position);
        HistoryViewHolder vh = null;
        if (null == convertView) {
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.xiche_history_item_head, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.xiche_history_item, parent, false);
            }
            vh = new HistoryViewHolder();
            vh.dateText = (TextView)convertView.findViewById(R.id.tvDate);
            vh.timeText = (TextView)convertView.findViewById(R.id.tvTime);
            vh.moneyText = (TextView)convertView.findViewById(R.id.tvMoneyCost);
            vh.locationText = (TextView)convertView.findViewById(R.id.tvLocation);
            vh.periodText = (TextView)convertView.findViewById(R.id.tvTimeCost);
            vh.monthLayout = convertView.findViewById(R.id.llMonth);
            vh.monthText = (TextView)convertView.findViewById(R.id.tvMonth);
            vh.payDetailText = (TextView)convertView.findViewById(R.id.tvPayDetail);

            convertView.setTag(vh);
        } else {
            vh = (HistoryViewHolder)convertView.getTag();
        }

        CarWashRecordItem item = items.get(position);
        final CarWashRecord record = item.record;

        vh.dateText.setText(record.getDateGroup());
        vh.timeText.setText(DateUtils.formatDate(record.getWashTime(), "HH:mm"));
        // Status "01" shows a washing-in-progress label. The duration is made INVISIBLE rather
        // than GONE, so the row keeps its space.
        if ("01".equals(record.getStatus())) {
            vh.moneyText.setText("正在洗车");
            vh.periodText.setVisibility(View.INVISIBLE);
        } else {
            // The whole amount is bold italic, and the digits before the dot are 1.6 times larger.
            // For "12.50", dotIndex is 2, so "12" is enlarged and ".50" keeps its normal size.
            // Without a dot, or with the dot first, only the bold italic applies.
            String moneyText = record.getMoney();
            SpannableString text = new SpannableString(moneyText);
            int dotIndex = moneyText.indexOf(".");
            text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, moneyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dotIndex > 0)
                text.setSpan(new RelativeSizeSpan(1.6f), 0, dotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            vh.moneyText.setText(text);
            vh.periodText.setVisibility(View.VISIBLE);
            vh.periodText.setText(record.getWashPeriod());
        }

        vh.locationText.setText(record.getLocation());

        if (position == 0) {
            // Row 0 comes from the head layout, which is why monthLayout is null-checked here;
            // later rows use the regular layout and read it directly.
            if (null != vh.monthLayout) {
                vh.monthLayout.setVisibility(View.GONE);
            }
        } else {
            final CarWashRecord prev = items.get(position - 1).record;
            // Both branches set visibility because a recycled view keeps the previous row's state.
            if (record.getYearMonthGroup().equals(prev.getYearMonthGroup())) {
                vh.monthLayout.setVisibility(View.GONE);
            } else {
                vh.monthLayout.setVisibility(View.VISIBLE);
                vh.monthText.setText(record.getYearMonthGroup());
            }
        }

        // Details are joined with AppConfig.logSeparator, each written as the description, " -"
        // and the fee. Two details therefore give "A -5", the separator, then "B -3".
        if (item.selected && !StringUtils.isEmpty(item.details)) {
            vh.payDetailText.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < item.details.size(); i++) {
                CarWashRecordDetail detail = item.details.get(i);

                if (i > 0) {
                    sb.append(AppConfig.logSeparator);
                }

                sb.append(detail.getAccountDesc());
                sb.append(" -");
                sb.append(detail.getFee());
            }
            vh.payDetailText.setText(sb.toString());
        } else {
            vh.payDetailText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The last row, or null when the list is empty.
     */
    public CarWashRecordItem getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row uses the head layout.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static class HistoryViewHolder {
        public TextView dateText;
        public TextView timeText;
        public TextView moneyText;
        public TextView locationText;
        public TextView periodText;
        public View monthLayout;
        public TextView monthText;
        public TextView payDetailText;
    }
}

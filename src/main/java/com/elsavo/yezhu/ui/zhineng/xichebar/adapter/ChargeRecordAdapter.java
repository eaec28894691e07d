/*
 * Fills a ListView with top-up records, showing the charge time as MM-dd and HH:mm and the fee
 * prefixed with a plus sign. The icon and hint text come from ChargeType when either ChargeType or
 * ChargePixIdx is empty. Otherwise they come from ChargePixIdx and the record's own description.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.ChargeRecord;

public class ChargeRecordAdapter extends BaseListAdapter<ChargeRecord> {
    public ChargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeRecordViewHolder vh = null;
        // Widgets are looked up once per inflated view and cached in its tag, and recycled views
        // reuse them.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.xiche_charge_record_item, parent, false);
            vh = new ChargeRecordViewHolder();
            vh.dateText = (TextView)convertView.findViewById(R.id.tvDate);
            vh.timeText = (TextView)convertView.findViewById(R.id.tvTime);
            vh.typeIcon = (ImageView)convertView.findViewById(R.id.ivChargeType);
            vh.hintText = (TextView)convertView.findViewById(R.id.tvChargeHint);
            vh.feeText = (TextView)convertView.findViewById(R.id.tvMoneyCharge);
            convertView.setTag(vh);
        } else {
            vh = (ChargeRecordViewHolder)convertView.getTag();
        }

        ChargeRecord record = items.get(position);
        vh.dateText.setText(DateUtils.formatDate(record.getChargeTime(), "MM-dd"));
        vh.timeText.setText(DateUtils.formatDate(record.getChargeTime(), "HH:mm"));
        // The fee text is appended exactly as getChargeFee returns it, with no formatting beyond
        // the plus sign.
        vh.feeText.setText("+" + record.getChargeFee());

        // Type codes map to icons and string resources. "4" uses equipment_stateb with the gift
        // text, and "3" uses equipment_statec with the dianquan text. "0", "1" and "2" use
        // equipment_statea with the alipay, weixinpay and applepay texts. Any other code,
        // including an empty one, gets equipment_statea and the common text.
        if (StringUtils.isAnyEmpty(record.getChargeType(), record.getChargePixIdx())) {
            if ("4".equals(record.getChargeType())){
                vh.typeIcon.setImageResource(R.drawable.equipment_stateb);
                vh.hintText.setText(R.string.gift_charge_type);
            }else if ("3".equals(record.getChargeType())){
                vh.typeIcon.setImageResource(R.drawable.equipment_statec);
                vh.hintText.setText(R.string.dianquan_charge_type);
            }else if ("0".equals(record.getChargeType())){
                vh.typeIcon.setImageResource(R.drawable.equipment_statea);
                vh.hintText.setText(R.string.alipay_charge_type);
            }else if ("1".equals(record.getChargeType())){
                vh.typeIcon.setImageResource(R.drawable.equipment_statea);
                vh.hintText.setText(R.string.weixinpay_charge_type);
            }else if ("2".equals(record.getChargeType())){
                vh.typeIcon.setImageResource(R.drawable.equipment_statea);
                vh.hintText.setText(R.string.applepay_charge_type);
            }else {
                vh.typeIcon.setImageResource(R.drawable.equipment_statea);
                vh.hintText.setText(R.string.common_charge_type);
            }
        } else {
            // Pix index "3" picks equipment_statec, "2" picks equipment_stateb, and anything else
            // picks equipment_statea. The hint then comes from ChargeDesc instead of a string
            // resource.
            if ("3".equals(record.getChargePixIdx()))
                vh.typeIcon.setImageResource(R.drawable.equipment_statec);
            else if ("2".equals(record.getChargePixIdx()))
                vh.typeIcon.setImageResource(R.drawable.equipment_stateb);
            else
                vh.typeIcon.setImageResource(R.drawable.equipment_statea);

            vh.hintText.setText(record.getChargeDesc());
        }

        return convertView;
    }

    private static class ChargeRecordViewHolder {
        public TextView dateText;
        public TextView timeText;
        public ImageView typeIcon;
        public TextView hintText;
        public TextView feeText;
    }
}

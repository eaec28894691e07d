/*
 * Fills a ListView with car wash devices. Each row is styled from WorkStatus: "01" is working,
 * "03" is stopped and anything else is waiting. The row is then forced to the stopped style when
 * the current time falls outside the device's boot window. The name line combines a distance
 * label, AutoWashersName and the formatted boot window, and colours are resolved once in the
 * constructor for the three style helpers.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.util.DateUtils;
import com.common.util.DecimalUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity;

import java.util.List;

public class DeviceListAdapter extends BaseListAdapter<GetCarWashListV1ResponseEntity.DeviceInfoListEntity> {


    private int activeTextColor;
    private int locationTextColor;

    private int stoppedTextColor;

    private int defaultBgColor;
    private int waitingBgColor;


    public DeviceListAdapter(Context context) {
        this(context, null);
    }

    public DeviceListAdapter(Context context, List<GetCarWashListV1ResponseEntity.DeviceInfoListEntity> items) {
        super(context, items);
        // Colours are resolved once here so getView does not look up resources for every row.
        activeTextColor = ContextCompat.getColor(context, R.color.xiche_text_red);
        locationTextColor = Color.parseColor("#646262");
        stoppedTextColor = ContextCompat.getColor(context, R.color.darker_gray);
        defaultBgColor = ContextCompat.getColor(context, R.color.item_image_bg_gray);
        waitingBgColor = ContextCompat.getColor(context, R.color.yijian_selected_bg);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder vh = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.xiche_item, parent, false);
            vh = new DeviceViewHolder();
            vh.container = (LinearLayout)convertView.findViewById(R.id.llLeft);
            vh.statusIcon = (ImageView)convertView.findViewById(R.id.ivHint);
            vh.nameText = (TextView)convertView.findViewById(R.id.tvName);
            vh.locationText = (TextView)convertView.findViewById(R.id.tvLocation);
            vh.locationIcon = (ImageView)convertView.findViewById(R.id.ivLocHint);

            convertView.setTag(vh);
        } else {
            vh = (DeviceViewHolder)convertView.getTag();
        }

        GetCarWashListV1ResponseEntity.DeviceInfoListEntity item = items.get(position);

        if ("01".equals(item.WorkStatus)) {
            applyWorkingStyle(vh);
        } else if ("03".equals(item.WorkStatus)) {
            applyStoppedStyle(vh);
        } else {
            applyWaitingStyle(vh);
        }

        // This runs after the status style, so a device outside its hours is shown as stopped even
        // when WorkStatus says working or waiting.
        if (!isInBootTime(item.BootStartTime, item.BootEndTime)) {
            applyStoppedStyle(vh);
        }

        //将距离显示为km或者m
        String distance = null;
        StringBuilder sb = new StringBuilder();
        // Near devices get the fixed "50m以内" label whatever their Distance. Otherwise values above
        // 1000 switch to km, so 2500 becomes 2.5 before formatting, while exactly 1000 stays in
        // metres.
        if (item.isNear) {
            distance = "50m以内";
        } else {
            double d = 0;
            String unit = "m";
            if (item.Distance > 1000) {
                unit = "km";
                d = item.Distance / 1000.0;
            } else {
                d = item.Distance * 1.0;
            }
            sb.setLength(0);
            sb.append(DecimalUtils.formatDecimal(d));
            sb.append(unit);
            distance = sb.toString();
        }

        sb.setLength(0);
        // Builds "(distance)name" followed by the boot window. For example, "(50m以内)", the name,
        // then " 08:00 - 20:00" for boot times 0800 and 2000. No window is appended when either
        // time is empty.
        sb.append("(").append(distance).append(")").append(item.AutoWashersName).append(formatBootTime(item.BootStartTime, item.BootEndTime));
        vh.nameText.setText(sb.toString());

        vh.locationText.setText(item.Location);
        return convertView;
    }

    /**
     * Compares times as HHmm integers within an inclusive window. Start 0800, end 2000 and now
     * 2130 give 2130 > 2000, so the result is false. Colons are stripped first, so 08:00 also
     * parses. Missing times or a parse failure count as inside the window.
     */
    private boolean isInBootTime(String bootStartTime, String bootEndTime) {
        if (StringUtils.isAnyEmpty(bootStartTime, bootEndTime)) {
            return true;
        }

        try {
            int now = Integer.parseInt(DateUtils.formatNow("HHmm"));
            int start = Integer.parseInt(bootStartTime.replaceAll(":", ""));
            int end = Integer.parseInt(bootEndTime.replaceAll(":", ""));

            if (start <= now && now <= end) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.error("XicheAdapter", e.getMessage(), e);
        }

        return true;
    }

    /**
     * Each style helper sets all five properties, so a recycled row never keeps colours or icons
     * from the row it showed before.
     */
    private void applyStoppedStyle(DeviceViewHolder vh) {
        vh.statusIcon.setImageResource(R.mipmap.equipment_car_stop);
        vh.container.setBackgroundColor(defaultBgColor);
        vh.nameText.setTextColor(stoppedTextColor);
        vh.locationText.setTextColor(stoppedTextColor);
        vh.locationIcon.setImageResource(R.mipmap.equipment_car_mapg);
    }

    private void applyWorkingStyle(DeviceViewHolder vh) {
        vh.statusIcon.setImageResource(R.drawable.equipment_car_working);
        vh.container.setBackgroundColor(defaultBgColor);
        vh.nameText.setTextColor(activeTextColor);
        vh.locationText.setTextColor(locationTextColor);
        vh.locationIcon.setImageResource(R.mipmap.equipment_car_map);
    }

    private void applyWaitingStyle(DeviceViewHolder vh) {
        vh.statusIcon.setImageResource(R.drawable.equipment_car_waitting);
        vh.container.setBackgroundColor(waitingBgColor);
        vh.nameText.setTextColor(activeTextColor);
        vh.locationText.setTextColor(locationTextColor);
        vh.locationIcon.setImageResource(R.mipmap.equipment_car_map);
    }

    /**
     * Inserts a colon two characters from the end of each time, so it expects four-digit HHmm
     * values. For example, 0800 and 2000 give " 08:00 - 20:00".
     */
    private String formatBootTime(String start, String end) {
        if (StringUtils.isAnyEmpty(start, end)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(start);
        sb.insert(sb.length() - 2, ":");
        sb.append(" - ");
        sb.append(end);
        sb.insert(sb.length() - 2, ":");
        return sb.toString();

    }



    private static class DeviceViewHolder {
        public LinearLayout container;
        public ImageView statusIcon;
        public TextView nameText;
        public TextView locationText;
        public ImageView locationIcon;
    }
}

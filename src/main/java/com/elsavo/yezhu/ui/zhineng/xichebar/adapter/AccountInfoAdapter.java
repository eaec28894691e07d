/*
 * Lists car wash coupons, each wrapped in an AccountStatus, in a RecyclerView. setData clears both
 * lists, then sortAndSplit sorts the caller's list by ExpireDate, keeps entries with status below
 * 11 in items and parks the rest in expiredItems, optionally followed by the placeholder row. The
 * view type is the row's placeholderFlag, so the placeholder gets the split layout and is skipped
 * during binding. Item clicks pass through ItemClickDispatcher, which turns a tap on the
 * placeholder into appending the parked entries and forwards every other tap to the caller's
 * listener.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.common.widget.adapter.BaseRecyclerAdapter;
import com.common.widget.adapter.BaseViewHolder;
import com.common.widget.adapter.OnItemClickListener;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.AccountStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows coupons sorted by expiry date; entries with status 11 or above are held back in
 * expiredItems until the placeholder row (placeholderFlag 1) is tapped.
 */
public class AccountInfoAdapter extends BaseRecyclerAdapter {

    private ExpireDateComparator expireDateComparator = new ExpireDateComparator();
    /**
     * Emptied by setData, and also once its entries are moved into items by a placeholder tap.
     */
    private List<AccountStatus> expiredItems = new ArrayList<>();
    /**
     * Placeholder row with no account info; its placeholderFlag of 1 picks the split layout and marks
     * it as the "show expired" trigger.
     */
    private AccountStatus expandItem = new AccountStatus(null);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds CouponViewHolder instances.
        bindViewHolder((CouponViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public static class CouponViewHolder extends BaseViewHolder {
        public ImageView statusIcon; //卡券状态
        public RelativeLayout detailLayout; //卡券布局
        public TextView moneyText; //卡券余额
        public TextView titleText; //卡券标题
        public TextView hintText; //卡券描述
        public ImageView waveImage; //波浪样式
        public TextView dateText;

        public CouponViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            statusIcon = (ImageView)itemView.findViewById(R.id.iv_coupon_status);
            detailLayout = (RelativeLayout)itemView.findViewById(R.id.rlCouponDetail);
            moneyText = (TextView)itemView.findViewById(R.id.tvMoney);
            titleText = (TextView)itemView.findViewById(R.id.tvChargeTitle);
            hintText = (TextView)itemView.findViewById(R.id.tvChargeHint);
            waveImage = (ImageView)itemView.findViewById(R.id.ivWave);
            dateText = (TextView)itemView.findViewById(R.id.tvDate);
        }
    }


    public AccountInfoAdapter(Context context, List data) {
        super(context, data);
        expandItem.placeholderFlag = 1; //1表示显示已经过期的卡券
    }

    public AccountInfoAdapter(Context context) {
        this(context, null);
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to type 0, the plain coupon layout.
        if (position > items.size() || items.size() == 0) {
            return 0;
        }

        // Returns the flag itself as the view type. The placeholder's 1 selects the split layout
        // in createCouponViewHolder, and any value other than 0 would do the same.
        return ((AccountStatus)items.get(position)).placeholderFlag;
    }

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = inflater.inflate(R.layout.xiche_account_info_item, parent, false);
        } else {
            v = inflater.inflate(R.layout.xiche_account_info_item_split, parent, false);
        }


        return new CouponViewHolder(v, listener);
    }

    public void bindViewHolder(CouponViewHolder vh, int position) {
        if (items.size() == 0) {
            return;
        }

        AccountStatus couponStatus = (AccountStatus)items.get(position);
        // The placeholder was built with null account info, so it must return here before any
        // coupon field is read.
        if (couponStatus.placeholderFlag == 1) {
            return;
        }

        GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity coupon = couponStatus.accountInfo;

        vh.titleText.setText(coupon.CouponName);
        vh.moneyText.setText(coupon.Balance);
        vh.dateText.setText("有效期  " + coupon.ExpireDate);

        if (StringUtils.isEmpty(coupon.CouponDesc)) {
            vh.hintText.setText("");
        } else {
            vh.hintText.setText(coupon.CouponDesc);
        }

        // The status is refreshed before the icon is chosen: 1 and 2 pick the will-expire and
        // available icons, and 11 and 12 pick the out-of-date and used ones.
        couponStatus.refreshStatus();
        if (couponStatus.status == 1) {
            vh.statusIcon.setImageResource(R.mipmap.coupon_will_expire);
        } else if (couponStatus.status == 2) {
            vh.statusIcon.setImageResource(R.mipmap.coupon_available);
        } else if (couponStatus.status == 11) {
            vh.statusIcon.setImageResource(R.mipmap.coupon_out_of_date);
        } else if (couponStatus.status == 12) {
            vh.statusIcon.setImageResource(R.mipmap.coupon_has_been_used);
        }

        //背景颜色设置
        if (!StringUtils.isEmpty(coupon.ColorValue)) {
            // ColorValue must be a string Color.parseColor accepts, such as "#764ba5", or
            // parseColor throws IllegalArgumentException. Rows without a colour get that fixed
            // purple.
            vh.detailLayout.setBackgroundColor(Color.parseColor(coupon.ColorValue));
        } else {
            vh.detailLayout.setBackgroundColor(Color.parseColor("#764ba5"));
        }

        // The width is only known once the row has been laid out, so the debug log fires only
        // then.
        if (vh.detailLayout.getWidth() > 0) {
            Logger.debug("adapter rlCouponDetail.getWidth():", "" + vh.detailLayout.getWidth());
        }


    }


    public void setData(List<AccountStatus> items, boolean showExpired) {
        // Both lists are cleared first so that parked entries from earlier data cannot reappear on
        // the next expansion.
        expiredItems.clear();
        this.items.clear();


        sortAndSplit(items, showExpired);
    }

    public void sortAndSplit(List<AccountStatus> items, boolean showExpired) {
        // An empty list skips sorting but still reaches notifyDataSetChanged, so the cleared view
        // refreshes.
        if (!StringUtils.isEmpty(items)) {

            // Sorts the caller's list in place. ExpireDate is compared as text, so the order is
            // chronological only for fixed-width, year-first strings. The placeholder is appended
            // only after the sort because the comparator reads accountInfo, which the placeholder
            // lacks.
            Collections.sort(items, expireDateComparator);

            for (int i = 0; i < items.size(); i++) {
                AccountStatus status = items.get(i);
                // Any status of 11 or more, such as 11 or 12, is parked. Statuses 1 and 2 stay
                // visible, in the expiry order produced by the sort.
                if (status.status >= 11) {
                    expiredItems.add(status);
                    continue;
                }

                this.items.add(items.get(i));
            }

            // The placeholder is added even when nothing was parked; tapping it then changes
            // nothing, because the dispatcher checks expiredItems first.
            if (showExpired) {
                this.items.add(expandItem);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The caller's listener is wrapped rather than passed on directly, so placeholder taps are
        // handled here and never reach it.
        ItemClickDispatcher dispatcher = new ItemClickDispatcher(listener);
        super.setOnItemClickListener(dispatcher);
    }

    private class ItemClickDispatcher implements OnItemClickListener  {

        private OnItemClickListener listener;
        public ItemClickDispatcher(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view, int position) {
            AccountStatus status = (AccountStatus)items.get(position);
            if (status.placeholderFlag == 1) {
                if (expiredItems.size() > 0) {
                    // Parked entries go after the placeholder, which stays in the list. Clearing
                    // expiredItems makes a second tap a no-op.
                    items.addAll(expiredItems);
                    expiredItems.clear();
                    notifyDataSetChanged();
                }
            } else {
                // The wrapped listener may be null, in which case ordinary taps are dropped.
                if (null != listener) {
                    listener.onClick(view, position);
                }
            }
        }
    }


    private static class ExpireDateComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            AccountStatus l = (AccountStatus)lhs;
            AccountStatus r = (AccountStatus)rhs;

            return compareExpireDate(l, r);
        }


        /**
         * Both entries need non-null accountInfo and ExpireDate, or this throws
         * NullPointerException.
         */
        public int compareExpireDate(AccountStatus lhs, AccountStatus rhs) {
            String lhsExpireDate = lhs.accountInfo.ExpireDate;
            String rhsExpireDate = rhs.accountInfo.ExpireDate;

            return lhsExpireDate.compareTo(rhsExpireDate);

        }
    }
}

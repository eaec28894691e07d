/*
 * Lists a user's car wash accounts and coupons, choosing a filter, title and header from the type
 * passed in the launching intent. onCreate starts an asynchronous account load, and its callback
 * shows the total and hands the list to showAccounts. A card charge, started from a scanned
 * barcode or from a code in the intent extras, goes through chargeCallback, which also passes the
 * accounts it returns to showAccounts. showAccounts filters the entries, wraps them as
 * AccountStatus rows and, in debuggable builds, appends sample entries. Tapping a row that has
 * account info opens that coupon's detail list.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.qrcode.decode.CaptureActivity;
import com.common.qrcode.entity.CaptureActivityParam;
import com.common.recyclerview.RecyclerViewHelper;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.task.callback.ResponseCallback;
import com.common.util.DateUtils;
import com.common.util.TextFormatter;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.common.widget.adapter.OnItemClickListener;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CardChargeResponse;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;
import com.elsavo.yezhu.ui.zhineng.xichebar.adapter.AccountInfoAdapter;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.AccountStatus;
import com.elsavo.yezhu.ui.zhineng.xichebar.filter.AccountInfoFilter;
import com.elsavo.yezhu.ui.zhineng.xichebar.filter.AccountTypeExcludeFilter;
import com.elsavo.yezhu.ui.zhineng.xichebar.filter.NullToEmptyFilter;
import com.elsavo.yezhu.ui.zhineng.xichebar.filter.WillExpireFilter;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.CarWashAccountInfoTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 洗车的账户信息
 */
public class XicheAccountInfoActivity extends BaseUserActivity {
    private final String logTag = "XicheAccountInfoActivity";
    private TextView totalMoneyView;
    private RecyclerView recyclerView;
    private AccountInfoAdapter adapter;
    private RelativeLayout headerLayout;
    private View splitView;
    private TextView statusView;
    //类型: 1:账户信息, 2:即将过期的优惠券, 4:扫码充值, 其它:我的优惠券
    private int accountType;

    /**
     * Chosen in onCreate from accountType and applied to every list shown, so it must be set
     * before showAccounts runs.
     */
    private AccountInfoFilter filter;

    //数据加载回调
    private ResultCallback<CommonResult> loadCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult result) {
            // Only a SUCCESS code carries the account entity in result.object; any other code
            // shows the server's description instead.
            if (result.ResultCode == CommonResult.SUCCESS) {
                GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity entity = (GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity) result.object;
                totalMoneyView.setText(TextFormatter.formatVersion(entity.TotalMoey));
                // 显示账户信息
                showAccounts(entity.AccountInfoList);
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object error) {
            // Any load failure, whatever its cause, shows the generic network error.
            showNetworkError();
        }
    };

    private ResponseCallback chargeCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String json) {
            CardChargeResponse response = JsonParser.getInstance().fromJson(json, CardChargeResponse.class);
            // A null parse result is handled the same way as a network failure.
            if (response == null) {
                showNetworkError();
                return;
            }
            // Code 0 means the charge went through; the reply then includes the updated account
            // list, which is shown through the same filter.
            if (response.CardChargeResponse.ResultCode != 0) {
                showMessage(response.CardChargeResponse.ResultDesc);
            } else {
                showToast("成功充值了 " + response.CardChargeResponse.ChargeFee);
                showAccounts(response.CardChargeResponse.AccountInfoList);
            }
        }

        @Override
        public void onFailure(Exception e) {
            showNetworkError();
        }
    };

    /**
     * Builds the launch intent; the type takes the values listed at the accountType field.
     */
    public static Intent newIntent(Context context, String totalMoney, int type) {
        Intent intent = new Intent(context, XicheAccountInfoActivity.class);
        intent.putExtra("EXTRA_MONEY", totalMoney);
        intent.putExtra("EXTRA_TYPE", type);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiche_account_info_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        totalMoneyView = (TextView) findViewById(R.id.tvMoney);
        recyclerView = (RecyclerView) findViewById(R.id.lvData);
        RecyclerViewHelper.setup(recyclerView, asActivity());
        //适配
        adapter = new AccountInfoAdapter(asActivity());
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        bindHeaderViews();
        //头部文字状态
        statusView = (TextView) findViewById(R.id.tvAccountStatus);

        //异步加载数据
        new CarWashAccountInfoTask(asActivity()).setCallback(loadCallback).executeCompat(new String[]{"0"});
        //all account
        accountType = getIntent().getIntExtra("EXTRA_TYPE", 1);
        // The load started above delivers its result to showAccounts, which uses filter, so every
        // branch here assigns one; a missing type extra defaults to 1.
        if (accountType == 1) {
            filter = new NullToEmptyFilter();
            titleBar.setTitle("账户信息");
        } else if (accountType == 2) {
            filter = new WillExpireFilter();
            // Coupon views hide both header views and show a hint line in the primary color
            // instead.
            hideHeader();
            titleBar.setTitle("即将过期的优惠券");
            statusView.setText(R.string.will_expire_title_hint);
            statusView.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else if (accountType == 4) {
            filter = new NullToEmptyFilter();
            // Type 4 sets no title and opens the scanner with request code 2, which
            // onActivityResult handles.
            startActivityForResult(CaptureActivity.newIntent(this, CaptureActivityParam.builder()
                    .title("扫描条形码").build()), 2);

        } else {
            filter = new AccountTypeExcludeFilter();
            hideHeader();
            titleBar.setTitle("我的优惠券");
            statusView.setText(R.string.my_coupon_title_hint);
            statusView.setTextColor(ContextCompat.getColor(this, R.color.primary));
        }

        // Whatever the type, a "result" extra on the launching intent is charged at once, in the
        // same way as a scan result.
        if (getIntent().getExtras() != null) {
            String code = getIntent().getExtras().getString("result");
            if (!StringUtils.isEmpty(code)) {
                Logger.info(logTag, "扫描到条码:" + code);
                ApiRequests.cardCharge(this, code).execute(chargeCallback);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 2 triggers a charge, reading the scanned code from
        // "result"; a cancel is only logged and other codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    String code = data.getExtras().getString("result");
                    Logger.info(logTag, "扫描到条码:" + code);
                    ApiRequests.cardCharge(this, code).execute(chargeCallback);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            Logger.debug(logTag, "取消条形码扫描");
        }
    }

    /**
     * 绑定头部控件
     */
    private void bindHeaderViews() {
        // The header views are looked up once so that hideHeader can hide them for the coupon
        // views.
        headerLayout = (RelativeLayout) findViewById(R.id.rlHeader);
        splitView = findViewById(R.id.split2);
    }

    private void hideHeader() {
        headerLayout.setVisibility(View.GONE);
        splitView.setVisibility(View.GONE);
    }

    /**
     * 显示账户信息
     */
    private void showAccounts(List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> source) {
        List<AccountStatus> result = new ArrayList<>();
        // Only server entries that pass the filter become rows; the sample entries added below
        // bypass the filter.
        List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> filtered = filter.filter(source);

        for (int i = 0; i < filtered.size(); i++) {
            result.add(new AccountStatus(filtered.get(i)));
        }
        // Debuggable builds always get the sample rows appended, even when the server list is
        // empty.
        if (PhoneInfoUtil.isDebuggable(asActivity())) {
            List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> items = createSampleAccounts();
            for (int i = 0; i < items.size(); i++) {
                result.add(new AccountStatus(items.get(i)));
            }
        }
        // The adapter is told it is showing full account info only for type 1.
        boolean allInfos = accountType == 1;
        adapter.setData(result, allInfos);
    }

    /**
     * 账户详情显示
     **/
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // getItem returns an Object, which is cast here to the AccountStatus built in
            // showAccounts.
            AccountStatus accountStatus = (AccountStatus) adapter.getItem(position);

            //可点击
            if (accountStatus.accountInfo!=null) {
                // Rows without account info do nothing on click; the others open the detail list
                // for that coupon's number and name.
                Intent intent = XicheListActivity.newIntent(asActivity(), accountStatus.accountInfo.CouponNumber, accountStatus.accountInfo.CouponName);
                ActivityLauncher.start(asActivity(), intent);
            }

        }
    };

    //模拟数据
    public static List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> createSampleAccounts() {
        // Builds three sample coupons, used by showAccounts only in debuggable builds: one already
        // expired, one expiring soon and one with a zero balance.
        List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> list = new ArrayList<>();
        GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity entity = new GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity();
        entity.AccountType = "02";
        entity.CouponName = "体验券过期测试";
        entity.CouponName = "10000010";
        entity.CouponDesc = "来源客户端注册、微信注册赠送";
        entity.Balance = "2.00";
        entity.STATUS = "00";
        entity.ExpireDate = "2011-10-16 00:00";
        list.add(entity);

        entity = new GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity();
        entity.AccountType = "02";
        entity.CouponName = "体验券即将过期测试";
        entity.CouponName = "10000010";
        entity.CouponDesc = "来源客户端注册、微信注册赠送";
        entity.Balance = "2.00";
        entity.STATUS = "00";
        // 1000 * 1000 ms is 1,000,000 ms, about 16.7 minutes from now, so this entry expires
        // within minutes.
        Date date2 = new Date(System.currentTimeMillis() + 1000 * 1000);
        entity.ExpireDate = DateUtils.formatDate(date2, "yyyy-MM-dd HH:mm");
        list.add(entity);

        entity = new GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity();
        entity.AccountType = "02";
        entity.CouponName = "体验券已使用测试";
        entity.CouponName = "10000010";
        entity.CouponDesc = "来源客户端注册、微信注册赠送";
        entity.Balance = "0.00";
        entity.STATUS = "00";
        entity.ExpireDate = "2019-10-16 00:00";
        list.add(entity);
        return list;
    }
}

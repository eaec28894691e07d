/*
 * Builds the user's personal page: onCreateView inflates a data-bound layout, sets itself as the
 * click handler and fires one summary request. The request's callback fills in the wash counts,
 * the combined balance, the coupon amount, the coupon title and the ranking text. The callback
 * also caches the cash and VB amounts in fields that the wallet click passes on, so tapping the
 * wallet before a response arrives sends zeros. Other clicks launch the matching screens. Logout
 * stops push and clears the session before returning to login.
 */
package com.elsavo.yezhu.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.task.callback.ResponseCallback;
import com.common.util.TextFormatter;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import android.databinding.DataBindingUtil;
import com.common.xmpp.PushService;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.databinding.MineFragmentBinding;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.MineTopResponse;
import com.elsavo.yezhu.ui.login.LoginActivity;
import com.elsavo.yezhu.ui.mine.InviteActivity;
import com.elsavo.yezhu.ui.mine.MyWalletActivity;
import com.elsavo.yezhu.ui.settings.MyHourseActivity;
import com.elsavo.yezhu.ui.settings.SettingsHeadImageActivity;
import com.elsavo.yezhu.ui.subaccount.AccountListActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;

public class HomeMineFragment extends BaseUserFragment implements MineActionListener {
	private final String tag = "HomeMineFragment";

	/**
	 * Zero until a successful summary response arrives; onWalletClick reads it together with
	 * vbMoney.
	 */
	private int cashMoney = 0;
	private int vbMoney = 0;
	private MineFragmentBinding binding;
	/**
	 * Callback for the summary request. A failure leaves the views as they are. On success it
	 * writes straight into binding, which onCreateView sets before the request starts.
	 */
	private ResponseCallback mineTopCallback = new ResponseCallback() {
		@Override
		public void onFailure(Exception error) {

		}

		@Override
		public void onSuccess(String json) {
			// The response can arrive after the fragment has detached, and the colour lookup below
			// needs a context, so in that case the update is dropped.
			if (getContext() == null) {
				return;
			}
			MineTopResponse response = JsonParser.getInstance().fromJson(json, MineTopResponse.class);
			// A missing body or any non-zero ResultCode leaves every item unchanged.
			if (response == null || response.MineTopResponse == null || response.MineTopResponse.ResultCode != 0) {
				return;
			}

			// One builder is reused for every line, so each block ends with setLength(0) to clear
			// it before the next one.
			StringBuilder sb = new StringBuilder();

			sb.append("本月").append(response.MineTopResponse.CurrentMonthWashTimes).append("次");
			sb.append("/总").append(response.MineTopResponse.AllWashTimes).append("次");
			binding.itemOne.setText(sb.toString());
			sb.setLength(0);

			int money = response.MineTopResponse.CashMoney;
			int vb = response.MineTopResponse.VBMoney;
			// The item shows the sum of both balances, while the two parts are kept separately for
			// the wallet screen.
			sb.append(TextFormatter.formatVersion(money + vb));
			binding.itemTwo.setText(sb.toString());
			cashMoney = money;
			vbMoney = vb;
			sb.setLength(0);

			sb.append(TextFormatter.formatVersion(response.MineTopResponse.CouponMoney));
			binding.itemThree.setText(sb.toString());
			sb.setLength(0);

			sb.append("我的卡券 ").append(response.MineTopResponse.MyCouponNumbers);
			SpannableStringBuilder couponTitle = new SpannableStringBuilder(sb.toString());
			// Index 4 is the space after the four-character label, so the colour covers the space
			// and the number: with 12 coupons the text is 7 characters long and span 4..7 covers "
			// 12".
			couponTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.jujiae_red)), 4, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			binding.itemThree.setTitle(couponTitle);
			sb.setLength(0);

			sb.append("本月我已超越 ").append(response.MineTopResponse.OrderPercent).append("% ").append("的悦邻汇用户");
			SpannableStringBuilder rankingText = new SpannableStringBuilder(sb.toString());
			// The enlarged range runs from the space at index 6 through the percent sign: with
			// OrderPercent 35 the sign sits at index 9, so span 6..10 covers " 35%" at 1.4 times
			// the size.
			rankingText.setSpan(new RelativeSizeSpan(1.4f), 6, sb.indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			binding.tvRanking.setText(rankingText);
		}
	};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The binding must exist before the request fires, because the callback writes into it.
		binding = DataBindingUtil.inflate(inflater, R.layout.home_mine_fragment_v2, container, false);
		binding.itemFour.showArrow();
		binding.itemFive.showArrow();
		binding.itemSix.showArrow();
		binding.itemSeven.showArrow();
		binding.setEventHandler(this);

		// Runs on every view creation, so recreating the view fetches the summary again.
		ApiRequests.getMineTop(getContext()).execute(mineTopCallback);
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onUnusedClick(View v) {
		
	}

	@Override
	public void onWalletClick(View v) {
		// Passes the cached split, which stays 0 and 0 if the summary never succeeded.
		Intent intent = MyWalletActivity.createIntent(getContext(), cashMoney, vbMoney);
        ActivityLauncher.start(getActivity(), intent);
	}

	@Override
	public void onAccountInfoClick(View v) {
        Intent intent = XicheAccountInfoActivity.newIntent(getContext(), "", 3);
        ActivityLauncher.start(getActivity(), intent);
	}

	@Override
	public void onInviteClick(View v) {
        Intent intent = InviteActivity.createIntent(getContext());
        ActivityLauncher.start(getActivity(), intent);
	}

	@Override
	public void onHouseClick(View v) {
        ActivityLauncher.start(getActivity(), MyHourseActivity.class);
	}

	@Override
	public void onHeadImageClick(View v) {
        ActivityLauncher.start(getActivity(), SettingsHeadImageActivity.class);
	}

	@Override
	public void onAccountListClick(View v) {
        ActivityLauncher.start(getActivity(), AccountListActivity.class);
	}

	@Override
	public void onLogoutClick(View v) {
        // Push is stopped and the session cleared before login opens, and finish removes this
        // activity so the back button does not return here.
        PushService.stop(getContext());
        UserSession.logout(getContext());
        ActivityLauncher.start(getActivity(), LoginActivity.class);
        getActivity().finish();
	}

}

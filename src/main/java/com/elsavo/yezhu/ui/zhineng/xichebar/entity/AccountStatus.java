/*
 * Wraps one car-wash account from the account-info response and derives a status code from its
 * balance and expiry date. The constructor parses ExpireDate into epoch milliseconds and computes
 * the first status. refreshStatus can recompute it later against the current time.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import com.common.util.DateUtils;
import com.common.util.TimeUtils;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

import java.util.Date;

public class AccountStatus {

    public GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity accountInfo;
    public long expireTime;
    public int status;
    public long lastCheckTime = 0;
    public int placeholderFlag = 0;

    public AccountStatus(GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity accountInfo) {
        this.accountInfo = accountInfo;
        // With a null accountInfo, expireTime and status stay 0 and no status is computed.
        if (accountInfo != null) {
            Date d = DateUtils.parseDate(accountInfo.ExpireDate);
            expireTime = d.getTime();
            refreshStatus();
        }
    }

    // 12: no balance, 11: expired, 1: expires within 7 days, 2: normal
    private int computeStatus(GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity accountInfo,
            long expireTime) {
        // Only the exact strings "0" and "0.00" count as no balance, and this check comes before
        // expiry: an expired account with balance "0" gets 12, not 11.
        if ("0".equals(accountInfo.Balance) || "0.00".equals(accountInfo.Balance)) {
            return 12;
        }
        long now = System.currentTimeMillis();
        if (now > expireTime) {
            return 11;
        }
        int days = TimeUtils.daysBetween(now, expireTime);
        // For example, an account expiring three days from now with balance "25.00" yields 1; at
        // ten days away it yields 2.
        if (days < 7) {
            return 1;
        }
        return 2;
    }

    public void refreshStatus() {
        long now = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, so a call within 30 minutes after lastCheckTime keeps the
        // previous status.
        if (now - lastCheckTime < 30 * 60 * 1000) {
            return;
        }
        status = computeStatus(accountInfo, expireTime);
    }
}

/*
 * Looks up an account's status on the server in the background and converts it to a CommonResult.
 * When the session has no app id, it first submits terminal information. It saves the raw status
 * string in shared preferences under USER_STATUS, and then maps each known status to a fixed
 * result code.
 */
package com.elsavo.yezhu.ui.login.task;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.VerifyAccountResponse;

public class CheckAccountTask  extends ContextAsyncTask{
    public CheckAccountTask(Activity activity) {
        super(activity);
       
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // As with activation, each argument must be a String, and only the first one, the account,
        // is read.
        return checkAccountStatus(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    /**
     * 验证帐号
     */
    protected CommonResult checkAccountStatus(String... params) {
        try {
            String account = params[0];
            
            //如果AppId为空，提交终端信息
            if (StringUtils.isEmpty(UserSession.getAppId())) {
            	ApiRequests.commitTermInfo(getContext());
            }
            
            //验证帐号是否存在
            String accountRespContent = ApiRequests.verifyAccount(getContext(), account).execute();
            VerifyAccountResponse accountResponse = JsonParser.getInstance()
                    .fromJson(accountRespContent, VerifyAccountResponse.class);
            VerifyAccountResponse.VerifyAccountResponseEntity bean = accountResponse.getVerifyAccountResponse();
            String status = bean.getStatus();
            // The status is saved before mapping, so unrecognised statuses are recorded too.
            SharedPreferencesWrapper.getInstance().putString("USER_STATUS", status);
            PhoneInfoUtil.isDebuggable(getContext());
            	// The status maps as follows: "01" and "04" give -4, "02" gives 2, "00" gives 99
            	// and "03" gives 3. Any other value, null included, falls through to -4.
            	if ("01".equals(status) || "04".equals(status)) {
            		return new CommonResult(-4,"用户资料已激活已密码,什么也不做");
            	} else {
            		if ("02".equals(status)) {
                		return new CommonResult(2, "激活");
                	} else if ("00".equals(status)) {
                		return new CommonResult(99, "用户资料未登记");
                	} else if ("03".equals(status)) {
                		return new CommonResult(3, "用户资料已激活,未设置密码");
                	} else {
                		return new CommonResult(-4,"可能发生了什么错误,什么也不做");
                	}
            		
            	}
            
        } catch (Exception e) {
            Logger.e(tag, e.getMessage(), e);
            // Any failure, such as an empty body or a missing response entity, is logged and
            // returned as null rather than as a result code.
            return null;
        }
    }

}

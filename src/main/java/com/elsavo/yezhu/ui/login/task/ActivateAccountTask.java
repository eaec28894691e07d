/*
 * Activates an account in the background behind a dialog. It first checks the verification code
 * with the server and requests activation only if that check returns result code 0. On success it
 * caches the user as logged in. Each outcome becomes a CommonResult whose code shows where it
 * stopped: 0 means success, 2 means the code check failed and 3 means activation failed.
 */
package com.elsavo.yezhu.ui.login.task;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.ActivateAccountResponse;
import com.elsavo.yezhu.http.response.CheckVCodeResponse;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;

public class ActivateAccountTask extends DialogAsyncTask{
    
    public ActivateAccountTask(Activity activity) {
        super(activity);
       
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Every argument must be a String, with the account first and the code second. Any other
        // type makes copyOf throw outside the try block.
        return activateAccount(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    /**
     * 激活用户
     */
    protected CommonResult activateAccount(String... params) {
        try {
            String account = params[0];
            String verifyCode=params[1];
            
            //验证验证码
            String checkVerifyCodeRespContent = ApiRequests.checkVerifyCode(getContext(), account,"0", verifyCode).execute();
            CheckVCodeResponse checkVCodeResponse=JsonParser.getInstance().fromJson(checkVerifyCodeRespContent,CheckVCodeResponse.class);
            if(checkVCodeResponse.getCheckVCodeResponse().getResultCode()==0){
                //激活用户
                 String activateAccountRespContent=ApiRequests.activateAccount(getContext(), account).execute();
                 ActivateAccountResponse activateAccountResponse=JsonParser.getInstance().fromJson(activateAccountRespContent,ActivateAccountResponse.class);
                 ActivateAccountResponse.ActivateAccountResponseEntity bean =activateAccountResponse.ActivateAccountResponse;
                 if(bean.ResultCode==0){
                     // Activation yields no password, so an empty one is cached, and the response
                     // entity is stored as the user's profile.
                     UserLoginInfo loginInfo = new UserLoginInfo(account, "", bean);
                     UserSession.saveLogin(getContext(), loginInfo);
                     return new CommonResult(bean.ResultCode,bean.ResultDesc);
                 }else{
                     // The server's description is kept, but the code is forced to 3 so callers
                     // can tell activation failures from code-check failures.
                     return new CommonResult(3,bean.ResultDesc);
                 }
                
            }else{
                return new CommonResult(2, checkVCodeResponse.getCheckVCodeResponse().getResultDesc());
            }
        } catch (Exception e) {
            Logger.e(tag, e.getMessage(), e);
            // Network, parsing and missing-field errors are all logged and come back as null, so
            // callers must handle a null result.
            return null;
        }
    }

}

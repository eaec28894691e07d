/*
 * Bundles an account, password and profile so that a signed-in user can be cached in the session.
 */
package com.elsavo.yezhu.ui.login.model;

import com.elsavo.yezhu.http.response.BaseUserInfoRespEntity;

/**
 * 临时用户数据，用于缓冲登陆用户数据，只作为登录后保存缓存用，不做其他
 * 
 */
public class UserLoginInfo {
    /**
     * The references are stored as given, and no field is checked for null.
     */
    public UserLoginInfo(String account, String password,
            BaseUserInfoRespEntity userInfo) {
        this.account = account;
        this.password = password;
        this.userInfo = userInfo;
    }
    /** 登录帐号 */
    public String account;
    /** 登录密码 */
    public String password;
    /** 用户基础信息 */
    public BaseUserInfoRespEntity userInfo;
}

package com.elsavo.yezhu.ui.login.model;

import com.elsavo.yezhu.db.Estate;

/**
 * 登录用保存信息
 */
public class LoginHolder {
    /** 登录账号 */
    public String account;
    /** 登录密码 */
    public String password;
    /** 小区信息 */
    public Estate estate;
    
}

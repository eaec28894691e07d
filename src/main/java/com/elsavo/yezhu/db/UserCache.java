/*
 * Holds one cached login record as a mutable bean: a row id, a username and password string, a
 * user id and a login time, all nullable reference types that the constructors and setters store
 * exactly as given, with no checks or copying.
 */
package com.elsavo.yezhu.db;

public class UserCache {

    private Long id;
    private String XmppUserName;
    private String Password;
    private Long UserId;
    private Long LoginTimeInMullis;

    /**
     * Leaves every field null; values are filled in later through the setters.
     */
    public UserCache() {
    }

    /**
     * Sets only the id, so the other four fields start null.
     */
    public UserCache(Long id) {
        this.id = id;
    }

    public UserCache(Long id, String XmppUserName, String Password, Long UserId, Long LoginTimeInMullis) {
        this.id = id;
        this.XmppUserName = XmppUserName;
        this.Password = Password;
        this.UserId = UserId;
        this.LoginTimeInMullis = LoginTimeInMullis;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getXmppUserName() {
        return XmppUserName;
    }

    public void setXmppUserName(String XmppUserName) {
        this.XmppUserName = XmppUserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public Long getUserId() {
        return UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    public Long getLoginTimeInMullis() {
        return LoginTimeInMullis;
    }

    public void setLoginTimeInMullis(Long LoginTimeInMullis) {
        this.LoginTimeInMullis = LoginTimeInMullis;
    }

}

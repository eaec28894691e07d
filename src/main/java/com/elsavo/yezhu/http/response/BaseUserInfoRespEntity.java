/*
 * Shared token, validity and user-id fields for the reply entities that extend it.
 */
package com.elsavo.yezhu.http.response;

public class BaseUserInfoRespEntity {

    public String AccessToken;
    public String ValidDate;
    public long UserID;
}

// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): the error a share or sign-in reports.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}

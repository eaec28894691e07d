/*
 * Adds app id, server id and server time to the fields of CommonResult.
 */
package com.elsavo.yezhu.http.response;

import com.common.task.CommonResult;

public class CommitTermInfoRespEntity extends CommonResult{


    public String APPID;
    public String ServerID;
    public String ServerTime;
}

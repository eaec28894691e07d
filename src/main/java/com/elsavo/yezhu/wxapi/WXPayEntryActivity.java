package com.elsavo.yezhu.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * WeChat's entry for pay results (fixed name); the result goes to the screen that asked for the pay
 * as an EventWeixinPayResult.
 */
public class WXPayEntryActivity extends WXEntryBaseActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventWeixinPayResult event = new EventWeixinPayResult();
        event.baseResp = resp;
        // Subscribers on the posting thread run inside post, before super.onResp.
        EventBus.getDefault().post(event);
        super.onResp(resp);
    }
}

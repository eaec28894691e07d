package com.elsavo.yezhu.wxapi;

/**
 * WeChat's entry for share and sign-in results; the SDK calls it by this fixed name.
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}

package com.common.share;

import android.content.Intent;
import android.net.Uri;

import com.elsavo.yezhu.app.YezhuApplication;

/**
 * Opens the SMS composer with a phone number and a text filled in.
 */
public class ShareHelper {

    private ShareHelper() {
    }

    public static void share(String phone, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" is the extra SMS apps read as the prefilled text.
        intent.putExtra("sms_body", text);
        // Needed because the intent starts from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YezhuApplication.getAppContext().startActivity(intent);
    }
}

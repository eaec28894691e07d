package com.common.alipay;

import android.util.Base64;

import com.common.log.Logger;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the signed order string that Alipay's PayTask.pay takes.
 */
public final class AlipayHelper {

    private AlipayHelper() {
    }

    /**
     * partner and seller are the merchant's ids, feeYuan the amount in yuan, rsaKey the merchant's
     * PKCS#8 private key in Base64. The order is signed with SHA1withRSA; when the key cannot sign,
     * the order goes unsigned and Alipay refuses it.
     */
    public static String buildOrderInfo(String partner, String seller, String outTradeNo, String subject,
            String feeYuan, String rsaKey) {
        // The signature below covers exactly the text built here, so fields must be added before
        // content is taken, not after.
        StringBuilder order = new StringBuilder();
        order.append("partner=\"").append(partner).append('"');
        order.append("&seller_id=\"").append(seller).append('"');
        order.append("&out_trade_no=\"").append(outTradeNo).append('"');
        order.append("&subject=\"").append(subject).append('"');
        // body repeats subject.
        order.append("&body=\"").append(subject).append('"');
        order.append("&total_fee=\"").append(feeYuan).append('"');
        order.append("&service=\"mobile.securitypay.pay\"");
        order.append("&payment_type=\"1\"");
        order.append("&_input_charset=\"utf-8\"");
        order.append("&it_b_pay=\"30m\"");
        String content = order.toString();
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line. URL-encoding then escapes its '+', '/' and
            // '=' so they survive inside the order string.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return content + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            Logger.error("AlipayHelper", "cannot sign the order: " + e.getMessage(), e);
            // No exception reaches the caller. The unsigned content comes back instead.
            return content;
        }
    }
}

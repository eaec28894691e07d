/*
 * Starts the QR code screen for a plate through AppHost and decodes the drawn code with ZXing. It
 * checks that the code holds the app's scan URL for that plate followed by a 32-digit lowercase
 * hex value. It then taps save and checks the toast and that the first content insert went to the
 * external images collection.
 */
package com.elsavo.yezhu.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.host.AppHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The car's QR code holds the scan URL of its plate, and the poster is saved into the pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the plate's label is drawn over the code, as a scanner sees it
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** What a scanner reads from the picture, a code alone on it (the data can form a false finder pattern else). */
    private static String scan(Bitmap picture) throws Exception {
        // Copies the ARGB pixels into one array with a stride equal to the width, the row-by-row
        // layout that RGBLuminanceSource takes.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white. decode throws when no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theCodeHoldsTheScanUrlAndThePosterIsSaved() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        String plate = "川A12345";

        Activity screen = host.start(new Intent(home, MyQRCodeActivity.class).putExtra("EXTRA_PLATE_NUMBER", plate));
        ImageView code = (ImageView) screen.findViewById(R.id.ivQRCode);
        // The clock is advanced until the image view has a drawable, because the code does not
        // appear at once.
        host.followUntil(() -> code.getDrawable() != null);
        String text = scan(((BitmapDrawable) code.getDrawable()).getBitmap());
        // Passing an empty second argument gives the URL prefix without its trailing value; the
        // plate is URL-encoded as UTF-8.
        String url = String.format(AppConfig.scanQrCodeUrl, URLEncoder.encode(plate, "UTF-8"), "");
        // The rest after the prefix must be exactly 32 hex digits. The decoded text is the failure
        // message.
        assertTrue(text, text.startsWith(url) && Pattern.matches("[0-9a-f]{32}", text.substring(url.length())));

        host.tap("保存");
        String saved = screen.getString(R.string.hint_had_saved_to_phone);
        host.followUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // Robolectric's content resolver shadow records inserts; the first one must target the
        // external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}

/*
 * Screen that shows a barcode for a random 18-digit number, with the digits printed beneath it.
 * onCreate sizes the image from the screen. showBarCode then creates a barcode file for a fresh
 * code and loads it into the image view. The refresh handler repeats that with a new code.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.CodeImages;

import java.util.Random;

/**
 * 生成条形码界面
 */
@Deprecated
public class BarCodeActivity extends BaseUserActivity {
    private final String logTag = "BarCodeActivity";

    private ImageView barCodeView;
    private TextView codeTextView;
    private int barCodeWidth;
    private final int barCodeHeight = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_code_activity);
        createTitleBar();
        titleBar.setTitle("生成条形码");
        titleBar.setLeftIcon(R.drawable.top_back);
        barCodeView = (ImageView) findViewById(R.id.ivBarCode);
        codeTextView = (TextView) findViewById(R.id.tvBarCode);

        int screenWidth = PhoneInfoUtil.getMinScreenSide(this);
        //条码宽度取屏幕的80%
        barCodeWidth = (int) (screenWidth * 0.8);
        showBarCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showBarCode() {
        String barCode = randomCode();
        String path = CodeImages.createBarcodeFile(this, barCode, barCodeWidth, barCodeHeight);
        // An empty path means no file was produced, so the text shows an error marker instead of a
        // code.
        if (StringUtils.isEmpty(path)) {
            Logger.error(logTag, "barcode null");
            codeTextView.setText("error");
        } else {
            // ImageLoader loads by URI, so the file path is wrapped in the file scheme.
            final String uri = ImageDownloader.Scheme.FILE.wrap(path);
            ImageLoader.getInstance().displayImage(uri, barCodeView);
            codeTextView.setText(barCode);
        }
    }

    public String randomCode() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        // Each of the 18 characters is a digit from 0 to 9, so leading zeros are possible and the
        // length is always 18.
        for (int i = 0; i < 18; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    public void onClickRefresh(View view) {
        showBarCode();
    }

}

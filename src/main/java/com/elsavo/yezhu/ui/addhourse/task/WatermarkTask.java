/*
 * Stamps a watermark onto an image in the background. Both images are decoded with 800 by 800
 * passed as size bounds and combined with the watermark centred. The result is either written to a
 * new timestamped file in the photo directory or written over the source file. The returned
 * CommonResult carries the written file as a file URI.
 */
package com.elsavo.yezhu.ui.addhourse.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.AppConstants;
import com.common.util2.ImageEditUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;

public class WatermarkTask extends ContextAsyncTask {
	
	public WatermarkTask(Context context) {
		super(context);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Parameters in order: the image URI and the persist type.
		return addWatermark((String) params[0], (String) params[1]);
	}

	protected CommonResult addWatermark(String... params) {
		String result = null;
		try {
			result = params[0];
			String persistType = params[1];
			
			// Removes a recognised scheme to get a file path; a string with no recognised scheme
			// is used as a path directly.
			ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(result);
			if(scheme != ImageDownloader.Scheme.UNKNOWN){
				result = scheme.crop(result);
			}
			
			Bitmap origBitmap = ImageEditUtil.decodeSampledFile(result, 800, 800);
			Bitmap watermarkBitmap = ImageEditUtil.decodeSampledResource(getContext().getResources(), R.drawable.house_watermark, 800, 800);
			
			Bitmap combinedBitmap = ImageEditUtil.overlayCentered(origBitmap, watermarkBitmap);
			origBitmap.recycle();
			watermarkBitmap.recycle();
			
			// "1" writes the result to a new file, otherwise the source image is overwritten
			if("1".equals(persistType)){
				String name = ImageEditUtil.timestampedImageName();
				String targetUri = AppConstants.photoDir + "/" + name;
				ImageEditUtil.saveBitmapToPath(combinedBitmap, targetUri);
				watermarkBitmap.recycle();
				
				result = ImageDownloader.Scheme.FILE.wrap(targetUri);
			}else{
				ImageEditUtil.saveBitmapToPath(combinedBitmap, result);
				watermarkBitmap.recycle();
				
				result = ImageDownloader.Scheme.FILE.wrap(result);
			}
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		
		// The code is SUCCESS on every path; when an exception stops the work, the value is the
		// input URI or its scheme-less path, depending on where it stopped.
		return new CommonResult(CommonResult.SUCCESS, result);
	}

}

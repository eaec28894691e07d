/*
 * Vibrates the device through the system Vibrator service, either for a default 400 ms or for a
 * given duration.
 */
package com.common.vibrator;

import android.content.Context;
import android.os.Vibrator;

import com.common.log.Logger;

public class VibratorUtil {

	public static void vibrate(Context context) {
		vibrateMillis(context, 400L);
	}

	public static void vibrateMillis(Context context, long milliseconds) {
		try {
			Logger.debug("VibratorUtil context:", String.valueOf(context));
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A null context or a missing service throws inside the try; the exception is logged
			// and swallowed.
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			Logger.error("VibratorUtil", e.getMessage(), e);
		}
	}

}

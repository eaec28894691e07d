/*
 * A plain Dialog whose content is the audio_popup layout, set in its constructor.
 */
package com.common.audio;

import android.app.Dialog;
import android.content.Context;

import com.common.R;

public class AudioPopupDialog extends Dialog {

	public AudioPopupDialog(Context context) {
		super(context);
		setContentView(R.layout.audio_popup);
	}

}

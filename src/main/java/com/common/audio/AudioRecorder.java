/*
 * Records microphone audio to an AMR narrow-band file through one MediaRecorder, which start
 * creates and stop releases. The recorder field is null whenever nothing is recording, and stop
 * checks that first.
 */
package com.common.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import com.common.log.Logger;

import java.io.File;

/**
 * Records the microphone to an AMR file: start(dir, name) writes dir/name.amr until stop().
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private MediaRecorder recorder;

    /**
     * The activity is neither kept nor used.
     */
    public AudioRecorder(Activity activity) {
    }

    public void start(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, output format, encoder, output file, prepare and start
            // in this order; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(new File(folder, name + ".amr").getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            // A failed setup releases the recorder and nulls it, so a later stop() returns at
            // once.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop() throws when nothing was recorded yet; the file is then left empty.
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            // The release runs even when stop throws, so the microphone is always freed.
            recorder.release();
            recorder = null;
        }
    }
}

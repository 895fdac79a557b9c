/*
 * Records AAC audio into an MPEG-4 file at the given path, showing itself as a centred tip while
 * recording. Calls go startRecord, then stopRecord or cancelRecord. Both stop methods go through
 * stop, which hides the view and returns false when no recorder is running. A second stop, or a
 * stop after a failed start, therefore reports nothing to the listener.
 */
package com.bratetix.commonapp.widget.view.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Records a voice message into a file while the user holds the talk button, showing a tip.
 * The listener hears the start, a cancel, an error, and the finished file with its length in ms.
 */
public class VoiceRecordView extends FrameLayout {
    private final TextView tipView;
    private RecordListener listener;
    /**
     * Non-null only between a successful start and the next stop.
     */
    private MediaRecorder recorder;
    private String path;
    private long startMs;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundColor(0xCC333333);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setPadding(24, 24, 24, 24);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void startRecord(String path) {
        this.path = path;
        new File(path).getParentFile().mkdirs();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and file, then
            // prepare and start. Out of order it throws IllegalStateException, which lands in the
            // catch.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // The recorder is released and nulled, so later stop calls return false. The listener
            // hears onError instead of onStart.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // Taken only after start succeeds, so the time spent preparing is not counted in the
        // length.
        startMs = System.currentTimeMillis();
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onStart();
        }
    }

    public void stopRecord() {
        if (!stop()) {
            return;
        }
        // For example, a start at 1000 ms and a stop at 4500 ms give a length of 3500 ms.
        long length = System.currentTimeMillis() - startMs;
        if (listener != null) {
            // When recorder.stop threw, stop has already deleted the file, so this check reports
            // onError instead.
            if (new File(path).isFile()) {
                listener.onFinish(path, length);
            } else {
                listener.onError();
            }
        }
    }

    public void cancelRecord() {
        if (!stop()) {
            return;
        }
        // The file is deleted whether or not stop already removed it.
        new File(path).delete();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Ends the recording; false when none was running. */
    private boolean stop() {
        setVisibility(GONE);
        if (recorder == null) {
            return false;
        }
        try {
            // stop throws a RuntimeException when no audio was captured, for example after a very
            // short press.
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken
            new File(path).delete();
        }
        // Released even when stop threw, so the microphone is freed on every path.
        recorder.release();
        recorder = null;
        return true;
    }

    /**
     * Every callback is empty, so a listener overrides only the ones it needs.
     */
    public static class RecordListener {
        public void onStart() {
        }

        public void onCancel() {
        }

        public void onError() {
        }

        public void onFinish(String path, long length) {
        }
    }
}

// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** How a scan result is taken: beep, vibration, vertical codes, and whether scanning goes on after it. */
public class CaptureHelper {
    private final Activity mActivity;
    private boolean mPlayBeep = true, mVibrate, mSupportVerticalCode, mContinuousScan;

    public CaptureHelper(Activity activity) {
        mActivity = activity;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        mPlayBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        mVibrate = vibrate;
        return this;
    }

    /** Decoding of rotated frames; there are no camera frames to decode here. */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        mSupportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        mContinuousScan = continuousScan;
        return this;
    }

    boolean isContinuousScan() {
        return mContinuousScan;
    }

    /** Signals a decoded code the way the user is told of one. */
    void onDecoded() {
        if (mPlayBeep) new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrate && vibrator != null) vibrator.vibrate(200);
    }
}

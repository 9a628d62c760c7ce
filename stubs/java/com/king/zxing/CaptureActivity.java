// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.king.zxing.camera.CameraManager;

/**
 * Shows the subclass's layout with its preview surface and viewfinder. A decoded code arrives through
 * onScanResult, as from the camera's decoder: the subclass may take it in onResultCallback; otherwise the
 * activity finishes with RESULT_OK and the text under KEY_RESULT.
 */
public abstract class CaptureActivity extends Activity {
    public static final String KEY_RESULT = "SCAN_RESULT";

    private CaptureHelper mCaptureHelper;
    private final CameraManager mCameraManager = new CameraManager();
    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(getLayoutId());
        mSurfaceView = findViewById(R.id.surfaceView);
        mViewfinderView = findViewById(R.id.viewfinderView);
        mCaptureHelper = new CaptureHelper(this);
    }

    public abstract int getLayoutId();

    /** Return true when the result is handled here; false lets the activity finish with it. */
    public boolean onResultCallback(String result) {
        return false;
    }

    /** A code decoded from a camera frame (the device's part). */
    public void onScanResult(String text) {
        mCaptureHelper.onDecoded();
        if (onResultCallback(text) || mCaptureHelper.isContinuousScan()) return;
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
        finish();
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    protected void onDestroy() {
        mCameraManager.closeDriver();
        super.onDestroy();
    }
}

// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing.camera;

import android.hardware.Camera;

/** Opens the back camera when first asked for it and releases it when the activity ends. */
public class CameraManager {
    private OpenCamera mOpenCamera;

    public synchronized OpenCamera getOpenCamera() {
        if (mOpenCamera == null) {
            Camera camera = null;
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                // no camera on this device, or it is in use
            }
            mOpenCamera = new OpenCamera(camera);
        }
        return mOpenCamera;
    }

    public synchronized void closeDriver() {
        if (mOpenCamera != null && mOpenCamera.getCamera() != null) mOpenCamera.getCamera().release();
        mOpenCamera = null;
    }
}

// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing.camera;

import android.hardware.Camera;

/** An opened camera; null when the device has none. */
public class OpenCamera {
    private final Camera mCamera;

    public OpenCamera(Camera camera) {
        mCamera = camera;
    }

    public Camera getCamera() {
        return mCamera;
    }
}

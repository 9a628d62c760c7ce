// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraConfigurationUtils {
    /** Turns the torch on or off, when the camera offers that flash mode. */
    public static void setTorch(Camera.Parameters parameters, boolean on) {
        List<String> modes = parameters.getSupportedFlashModes();
        String wanted = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(wanted)) parameters.setFlashMode(wanted);
    }
}

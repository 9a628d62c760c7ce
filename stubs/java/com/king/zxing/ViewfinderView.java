// Stand-in for ZXingLite 1.x (com.king.zxing): a plain scan activity with the members this app calls; the camera is a device.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The frame drawn over the camera preview; here a plain view. */
public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

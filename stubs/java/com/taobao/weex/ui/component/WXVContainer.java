// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;

/** A page element whose host view holds the views of its children. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer<?> parent) {
        super(instance, parent);
    }

    /** Adds a child's view at the index, or at the end when the index is out of range. */
    public void addSubView(View child, int index) {
        ViewGroup host = getHostView();
        if (index < 0 || index > host.getChildCount()) host.addView(child);
        else host.addView(child, index);
    }
}

// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** A page element backed by a native host view; events it fires go to its page instance. */
public abstract class WXComponent<T extends View> {
    private static final AtomicInteger sNextRef = new AtomicInteger();
    private final WXSDKInstance mInstance;
    private final WXVContainer<?> mParent;
    private final String mRef = String.valueOf(sNextRef.incrementAndGet());
    private final Set<String> mEvents = new HashSet<>();
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent) {
        mInstance = instance;
        mParent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null) mHost = initComponentHostView(mInstance.getContext());
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXVContainer<?> getParent() {
        return mParent;
    }

    public String getRef() {
        return mRef;
    }

    /** The page listens for this event on this element (the page's part). */
    public void addEvent(String type) {
        mEvents.add(type);
    }

    public boolean containsEvent(String type) {
        return mEvents.contains(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mRef, type, params);
    }
}

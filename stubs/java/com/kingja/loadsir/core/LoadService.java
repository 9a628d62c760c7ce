// Stand-in for LoadSir (com.kingja.loadsir): plain working state views (loading, empty, error) over a target view, with the members this app calls.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

/** The handle of one registered target. */
public class LoadService<T> {
    private final LoadLayout mLoadLayout;

    LoadService(LoadLayout loadLayout) {
        mLoadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        mLoadLayout.show(callback);
    }

    public void showSuccess() {
        mLoadLayout.show(SuccessCallback.class);
    }

    public LoadLayout getLoadLayout() {
        return mLoadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return mLoadLayout.getCurrent();
    }
}

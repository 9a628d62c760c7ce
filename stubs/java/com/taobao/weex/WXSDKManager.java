// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.util.ArrayList;
import java.util.List;

/** The live page instances, the main-thread handler and the image adapter given at initialize. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<WXSDKInstance> mInstances = new ArrayList<>();
    IWXImgLoaderAdapter mImgAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mImgAdapter;
    }

    /** The instance with this id, while it is alive. */
    public synchronized WXSDKInstance getSDKInstance(String instanceId) {
        for (WXSDKInstance instance : mInstances) if (instance.getInstanceId().equals(instanceId)) return instance;
        return null;
    }

    /** The live instances, oldest first. */
    public synchronized List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(mInstances);
    }

    synchronized void add(WXSDKInstance instance) {
        mInstances.add(instance);
    }

    synchronized void remove(WXSDKInstance instance) {
        mInstances.remove(instance);
    }
}

// Stand-in for Weex (com.taobao.weex): a plain host that lets the app's code run without a JS engine or renderer.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page. A render keeps the page's bundle (template text or URL) and options, and hands the render
 * listener a plain view naming the page, then reports success; no script runs and no URL is fetched.
 * The page's module calls go through WXSDKEngine.callModuleMethod, and the events sent to it are kept.
 */
public class WXSDKInstance {
    private static int sNextId = 1;
    private final Context mContext;
    private final String mInstanceId;
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final List<FiredEvent> mFiredEvents = new ArrayList<>();
    private IWXRenderListener mRenderListener;
    private String mTemplate, mBundleUrl;
    private Map<String, Object> mOptions;
    private WXComponent<?> mRootComponent;
    private boolean mDestroyed;

    /** An event sent from native code to the page. */
    public static class FiredEvent {
        public final String ref, type;
        public final Map<String, Object> data;

        FiredEvent(String ref, String type, Map<String, Object> data) {
            this.ref = ref;
            this.type = type;
            this.data = data;
        }
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        synchronized (WXSDKInstance.class) {
            mInstanceId = String.valueOf(sNextId++);
        }
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mTemplate = template;
        show(pageName, options);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        show(pageName, options);
    }

    private void show(final String pageName, Map<String, Object> options) {
        mOptions = options;
        WXSDKManager.getInstance().postOnUiThread(() -> {
            if (mDestroyed) return;
            final FrameLayout page = new FrameLayout(mContext);
            TextView name = new TextView(mContext);
            name.setText(pageName);
            page.addView(name);
            mRootComponent = new WXVContainer<FrameLayout>(this, null) {
                @Override
                protected FrameLayout initComponentHostView(Context context) {
                    return page;
                }
            };
            if (mRenderListener == null) return;
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mRenderListener.onViewCreated(this, page);
            mRenderListener.onRenderSuccess(this, metrics.widthPixels, metrics.heightPixels);
        }, 0);
    }

    /** The template text of the last render(), or null. */
    public String getTemplate() {
        return mTemplate;
    }

    /** The URL of the last renderByUrl(), or null. */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public WXComponent<?> getRootComponent() {
        return mRootComponent;
    }

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, null);
    }

    public synchronized void fireEvent(String ref, String type, Map<String, Object> data) {
        mFiredEvents.add(new FiredEvent(ref, type, data));
    }

    /** The events sent to the page so far, oldest first. */
    public synchronized List<FiredEvent> getFiredEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mFiredEvents));
    }

    synchronized WXModule getModule(String name) {
        WXModule module = mModules.get(name);
        if (module != null) return module;
        Class<? extends WXModule> type = WXSDKEngine.getModuleClass(name);
        if (type == null) throw new IllegalArgumentException("No module registered as " + name);
        try {
            module = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make module " + name, e);
        }
        module.mWXSDKInstance = this;
        mModules.put(name, module);
        return module;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** Passes the result on to the modules this page has called. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) module.onActivityResult(requestCode, resultCode, data);
    }

    public synchronized void destroy() {
        mDestroyed = true;
        mModules.clear();
        mRenderListener = null;
        WXSDKManager.getInstance().remove(this);
    }
}

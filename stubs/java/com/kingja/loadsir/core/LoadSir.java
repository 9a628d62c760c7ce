// Stand-in for LoadSir (com.kingja.loadsir): plain working state views (loading, empty, error) over a target view, with the members this app calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** The callbacks set up once for the app, and registration of targets. */
public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();
    private final List<Class<? extends Callback>> mCallbacks = new ArrayList<>();
    private Class<? extends Callback> mDefaultCallback;

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a LoadLayout holding the target in the target's place (an Activity's target is its content view)
     * and shows the default callback. Each target gets its own instances of the callbacks.
     */
    public LoadService<?> register(Object target, Callback.OnReloadListener listener) {
        View view = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0) : (View) target;
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent == null ? -1 : parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) parent.removeViewAt(index);
        LoadLayout layout = new LoadLayout(view.getContext(), view, listener);
        for (Class<? extends Callback> type : mCallbacks) {
            try {
                java.lang.reflect.Constructor<? extends Callback> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                layout.addCallback(constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + type.getName(), e);
            }
        }
        if (parent != null) parent.addView(layout, index, params);
        LoadService<?> service = new LoadService<>(layout);
        if (mDefaultCallback != null) service.showCallback(mDefaultCallback);
        return service;
    }

    public static class Builder {
        private final List<Class<? extends Callback>> mCallbacks = new ArrayList<>();
        private Class<? extends Callback> mDefaultCallback;

        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback.getClass());
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            mDefaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            DEFAULT.mCallbacks.clear();
            DEFAULT.mCallbacks.addAll(mCallbacks);
            DEFAULT.mDefaultCallback = mDefaultCallback;
        }
    }
}

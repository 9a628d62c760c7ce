// Stand-in for LoadSir (com.kingja.loadsir): plain working state views (loading, empty, error) over a target view, with the members this app calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/** Holds the target's content and shows either it or one state view in its place. */
public class LoadLayout extends FrameLayout {
    private final View mContent;
    private final Callback.OnReloadListener mListener;
    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> mViews = new HashMap<>();
    private Class<? extends Callback> mCurrent;

    LoadLayout(Context context, View content, Callback.OnReloadListener listener) {
        super(context);
        mContent = content;
        mListener = listener;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addCallback(Callback callback) {
        mCallbacks.put(callback.getClass(), callback);
    }

    /**
     * Switches views on the calling thread, unlike LoadSir's own LoadLayout, which posts the
     * switch to the main thread when called off it; so callers here must already be on the main
     * thread.
     */
    void show(Class<? extends Callback> type) {
        Callback callback = mCallbacks.get(type);
        boolean success = type == SuccessCallback.class;
        if (!success && callback == null) throw new IllegalArgumentException(type.getName() + " was not added to LoadSir");
        if (mCurrent != null && mCurrent != SuccessCallback.class) mCallbacks.get(mCurrent).onDetach();
        for (View shown : mViews.values()) shown.setVisibility(GONE);
        mCurrent = type;
        mContent.setVisibility(success ? VISIBLE : INVISIBLE);
        if (success) return;
        View view = mViews.get(type);
        if (view == null) {
            view = callback.createView(this, mListener);
            mViews.put(type, view);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(VISIBLE);
        callback.onAttach(getContext(), view);
    }

    Class<? extends Callback> getCurrent() {
        return mCurrent;
    }
}

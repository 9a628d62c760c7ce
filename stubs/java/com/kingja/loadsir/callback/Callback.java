// Stand-in for LoadSir (com.kingja.loadsir): plain working state views (loading, empty, error) over a target view, with the members this app calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One state view: its layout, and what a click on it does. */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout id of this state's view. */
    protected abstract int onCreateView();

    /** Return true to take the click here instead of calling the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called when this state's view is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Called when this state's view is hidden again. */
    public void onDetach() {
    }

    /** Inflates this state's view; a click on it reloads unless onReloadEvent takes it. */
    public View createView(ViewGroup parent, final OnReloadListener listener) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(context, v) && listener != null) listener.onReload(v);
        });
        return view;
    }
}

/*
 * A title-less dialog built around one inflated layout. Builder inflates the layout and fills its
 * text views and click listeners by id. create() then wraps the layout in a dialog with a
 * transparent window and the chosen size or bottom placement, and show() does the same and also
 * shows it. getDialog() gives back the last dialog created.
 */
package cn.obsarix.common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog showing one layout, put together by its Builder. Java, so that getView's result stays a
 * platform type: callers use it both as nullable and as non-null.
 */
public class AlertDialog extends Dialog {

    private final View mContentView;

    private AlertDialog(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        // The platform accepts a window feature only before content is set, so this must come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    public <T extends View> T getView(int viewId) {
        // Returns null when the layout has no view with that id.
        return mContentView.findViewById(viewId);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mFromBottom;
        private DialogInterface.OnDismissListener mDismissListener;
        private AlertDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutId) {
            // Must come before setText, setOnClickListener and create, all of which use mView.
            // With no parent given, the layout root's own size is dropped, and the window size
            // comes from setWidthAndHeight instead.
            mView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        /** A view id the layout lacks is skipped. */
        public Builder setText(int viewId, CharSequence text) {
            TextView tv = mView.findViewById(viewId);
            if (tv != null) tv.setText(text);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            View v = mView.findViewById(viewId);
            if (v != null) v.setOnClickListener(listener);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /** Shows the dialog across the bottom of the screen. */
        public Builder fromBottom(boolean fromBottom) {
            mFromBottom = fromBottom;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            mDialog = new AlertDialog(mContext, mView);
            mDialog.setOnDismissListener(mDismissListener);
            Window window = mDialog.getWindow();
            // A transparent window background lets the layout's own background and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mFromBottom) {
                window.setGravity(Gravity.BOTTOM);
                // From the bottom the dialog spans the full width, so mWidth is not used.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            } else {
                window.setLayout(mWidth, mHeight);
            }
            return mDialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public AlertDialog getDialog() {
            // Null until create() or show() has run.
            return mDialog;
        }
    }
}

package com.telvovan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.R;

/**
 * The screens' title bar (view_title): a back button on the left, the title, a right button.
 * The title comes from android:text or the setters; app:rightText or setRightText shows the right button with that text. Java, since callers use both setTitle(..) and title = ..
 */
public class TitleView extends FrameLayout {

    public interface OnTitleClickListener {
        void leftClick();

        void rightClick();
    }

    private final View mRoot;
    private final TextView mTitle;
    private final ImageView mLeft;
    private OnTitleClickListener mListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        mRoot = getChildAt(0);
        mTitle = findViewById(R.id.tv_title_text);
        mLeft = findViewById(R.id.iv_left);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle.setText(a.getText(0));
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        CharSequence rightText = a.getText(R.styleable.TitleView_rightText);
        a.recycle();
        if (!TextUtils.isEmpty(rightText)) setRightText(rightText);
        mLeft.setOnClickListener(v -> {
            if (mListener != null) mListener.leftClick();
        });
        OnClickListener right = v -> {
            if (mListener != null) mListener.rightClick();
        };
        findViewById(R.id.tv_right).setOnClickListener(right);
        findViewById(R.id.iv_right).setOnClickListener(right);
    }

    public void setTitleListner(OnTitleClickListener listener) {
        mListener = listener;
    }

    /** Shows the right button with this text, for a bar that is not declared in the screen's own layout. */
    public void setRightText(CharSequence text) {
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleColor(String color) {
        if (!TextUtils.isEmpty(color)) mTitle.setTextColor(Color.parseColor(color));
    }

    public void setTitleBackground(String color) {
        if (!TextUtils.isEmpty(color)) mRoot.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * "dark": the bar is dark, so the back arrow turns white; any other style keeps it as drawn.
     */
    public void setThemeStyle(String style) {
        if ("dark".equals(style)) mLeft.setColorFilter(Color.WHITE);
        else mLeft.clearColorFilter();
    }
}

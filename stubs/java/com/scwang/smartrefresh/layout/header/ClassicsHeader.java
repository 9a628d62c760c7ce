// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A text header: the refresh state and, when enabled, the time of the last refresh. */
public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_SECONDARY = "释放进入二楼";
    /** The date pattern of the last-refresh line. */
    public static String REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm";

    private boolean mEnableLastTime;
    private Date mLastTime;
    private int mProgressResource;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(REFRESH_HEADER_PULLING);
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        return this;
    }

    /** This header draws no pull arrow, so the size has nothing to apply to. */
    public ClassicsHeader setDrawableArrowSize(float dp) {
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    public ClassicsHeader setProgressResource(int resId) {
        mProgressResource = resId;
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    @Override
    public TextView getView() {
        return this;
    }

    @Override
    public void onRefreshState(boolean refreshing, boolean finished) {
        if (finished) mLastTime = new Date();
        String title = refreshing ? REFRESH_HEADER_REFRESHING : finished ? REFRESH_HEADER_FINISH : REFRESH_HEADER_PULLING;
        if (mEnableLastTime && mLastTime != null) title += "\n" + new SimpleDateFormat(REFRESH_HEADER_UPDATE).format(mLastTime);
        setText(title);
        setCompoundDrawablesWithIntrinsicBounds(refreshing ? mProgressResource : 0, 0, 0, 0);
    }
}

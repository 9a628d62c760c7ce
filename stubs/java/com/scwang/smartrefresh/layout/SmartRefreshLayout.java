// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view, with the header shown over its top while refreshing and the footer over
 * its bottom while loading more or when there is no more data. autoRefresh() and autoLoadMore() do
 * what a pull down or a scroll to the end does: they call the listeners.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshContentWrapper mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoading, mNoMoreData, mEnableAutoLoadMore = true;
    private float mHeaderHeight = 60;
    private int[] mPrimaryColors;
    private final Runnable mEndRefresh = this::endRefresh;
    private final Runnable mHideHeader = () -> mRefreshHeader.getView().setVisibility(GONE);

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) mRefreshFooter = sFooterCreator.createRefreshFooter(context, this);
        applyPrimaryColors();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !isHeaderOrFooter(child)) setContent(child);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Header height is read only here, when the header is first added, so setHeaderHeight
        // after attaching has no effect in this stub; the library starts at 100dp rather than 60
        // and applies a new height later.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHeaderHeight, getResources().getDisplayMetrics());
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == null) {
            mRefreshHeader.getView().setVisibility(mRefreshing ? VISIBLE : GONE);
            // The header lies over the top of the content, unlike the library, which moves the
            // content down to show it.
            addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == null) {
            mRefreshFooter.getView().setVisibility(mLoading || mNoMoreData ? VISIBLE : GONE);
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private boolean isHeaderOrFooter(View v) {
        return (mRefreshHeader != null && v == mRefreshHeader.getView()) || (mRefreshFooter != null && v == mRefreshFooter.getView());
    }

    private void setContent(View content) {
        mRefreshContent = new RefreshContentWrapper(content);
        // A list scrolled to its end loads more, when auto load-more is on.
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (mEnableAutoLoadMore && !v.canScrollVertically(1) && v.canScrollVertically(-1)) autoLoadMore();
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh as a pull down would; false when one is running or nobody listens. */
    public boolean autoRefresh() {
        if (mRefreshing || mRefreshListener == null) return false;
        mRefreshing = true;
        mNoMoreData = false;
        removeCallbacks(mEndRefresh);
        if (mRefreshHeader != null) {
            removeCallbacks(mHideHeader);
            mRefreshHeader.getView().setVisibility(VISIBLE);
            mRefreshHeader.onRefreshState(true, false);
        }
        showFooter();
        // The listener runs at once in this stub; the library first plays its pull-down animation.
        mRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more as a scroll to the end would; false when busy, out of data or nobody listens. */
    public boolean autoLoadMore() {
        if (mLoading || mRefreshing || mNoMoreData || mLoadMoreListener == null) return false;
        mLoading = true;
        showFooter();
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void finishRefresh() {
        // This stub ends the refresh with no delay; the library's no-argument finish waits out a
        // short minimum display time.
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        removeCallbacks(mEndRefresh);
        postDelayed(mEndRefresh, delayed);
    }

    private void endRefresh() {
        if (!mRefreshing) return;
        mRefreshing = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.onRefreshState(false, true);
            postDelayed(mHideHeader, 300);
        }
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        showFooter();
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        showFooter();
    }

    /** A new list begins: loading more is possible again. */
    public void resetNoMoreData() {
        mNoMoreData = false;
        showFooter();
    }

    private void showFooter() {
        if (mRefreshFooter == null) return;
        mRefreshFooter.getView().setVisibility(mLoading || mNoMoreData ? VISIBLE : GONE);
        mRefreshFooter.onLoadState(mLoading, mNoMoreData);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // Colours go to the header only in this stub; the library passes them to the footer as
        // well.
        mPrimaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) mPrimaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        applyPrimaryColors();
    }

    /** The first colour is the header's background, the second its text colour. */
    private void applyPrimaryColors() {
        if (mPrimaryColors == null || mRefreshHeader == null) return;
        View header = mRefreshHeader.getView();
        if (mPrimaryColors.length > 0) header.setBackgroundColor(mPrimaryColors[0]);
        if (mPrimaryColors.length > 1 && header instanceof TextView) ((TextView) header).setTextColor(mPrimaryColors[1]);
    }

    @Override
    public void setHeaderHeight(float dp) {
        mHeaderHeight = dp;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }
}

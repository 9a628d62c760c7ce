// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A text footer: loading more, or no more data. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private static final String LOADING = "正在加载...";
    private static final String NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
    }

    /** This footer draws no arrow or progress drawable, so the size has nothing to apply to. */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    @Override
    public TextView getView() {
        return this;
    }

    @Override
    public void onLoadState(boolean loading, boolean noMoreData) {
        setText(noMoreData ? NOTHING : loading ? LOADING : "");
    }
}

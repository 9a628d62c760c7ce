// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain working tab strip with the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/** A line under the selected title, moving with the pager's scroll. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line lineWidth pixels wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mRoundRadius;
    private final float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitleViews = Collections.emptyList();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** The line takes the first colour. */
    public void setColors(int... colors) {
        if (colors.length > 0) mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    private float[] edges(int i) {
        View t = mTitleViews.get(i);
        float left = t.getLeft(), right = t.getRight();
        // Only MODE_EXACTLY is handled here, so any other mode, including MagicIndicator's
        // MODE_WRAP_CONTENT, spans the title's full bounds. MagicIndicator's line also takes x and
        // y offsets and blends between the given colours, which this stub does not.
        if (mMode == MODE_EXACTLY) {
            float centre = (left + right) / 2;
            return new float[]{centre - mLineWidth / 2, centre + mLineWidth / 2};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitleViews.size()) return;
        float[] from = edges(mPosition);
        float[] to = mPosition + 1 < mTitleViews.size() ? edges(mPosition + 1) : from;
        float left = from[0] + (to[0] - from[0]) * mOffset, right = from[1] + (to[1] - from[1]) * mOffset;
        canvas.drawRoundRect(new RectF(left, getHeight() - mLineHeight, right, getHeight()), mRoundRadius, mRoundRadius, mPaint);
    }
}

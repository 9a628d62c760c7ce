// Stand-in for Banner 1.x (com.youth.banner): a plain working image pager with the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** One page per image, filled by the app's ImageLoader; auto-play moves to the next page every few seconds. */
public class Banner extends FrameLayout {
    private static final int DELAY_MS = 3000;

    private final ViewPager mPager;
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private OnBannerListener mListener;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // From the last page it jumps straight back to page 0, so the pager visibly scrolls
            // back across every page; the library instead pads its pages so the loop runs on
            // without that jump.
            if (count > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = new ArrayList<>(images);
        return this;
    }

    /** The app only asks for NOT_INDICATOR (0): no page indicator is drawn. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images given so far and starts auto-play. */
    public Banner start() {
        final List<?> images = mImages;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = mImageLoader.createImageView(getContext());
                mImageLoader.displayImage(getContext(), images.get(position), page);
                page.setOnClickListener(v -> {
                    if (mListener != null) mListener.OnBannerClick(position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(mNext);
        postDelayed(mNext, DELAY_MS);
    }

    public void stopAutoPlay() {
        removeCallbacks(mNext);
    }
}

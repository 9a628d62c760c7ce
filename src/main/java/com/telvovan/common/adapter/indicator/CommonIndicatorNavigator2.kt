/*
 * Builds a tab strip for a ViewPager on top of CommonNavigator. The adapter makes one title view
 * per entry in titles, inflating a layout that must hold a TextView with id tv and setting that
 * view's width to itemWidth. Tapping a title moves the ViewPager to its page, and selection
 * callbacks switch the text between the blue and primary colors. A single blue line indicator,
 * drawn according to mode, marks the current tab.
 */
package com.telvovan.common.adapter.indicator

import android.content.Context
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.R
import com.telvovan.common.util.ResourceUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 *  tab标题
 *
 * */
class CommonIndicatorNavigator2 : CommonNavigator {
    val mContext: Context
    val titles: List<String>
    val itemWidth: Int// Item宽度
    val mode: Int
    val viewPager: ViewPager
    /**
     * 0 means no custom layout was given; getTitleView then uses item_indicator2 and stores it.
     */
    private var mLayoutId: Int = 0

    constructor(
        mContext: Context, titles: List<String>,
        viewPager: ViewPager, mode: Int, itemWidth: Int
    ) : super(mContext) {
        this.mContext = mContext
        this.titles = titles
        this.viewPager = viewPager
        this.mode = mode
        this.itemWidth = itemWidth
        // getTitleView reads mLayoutId each time it runs, so a layout set by the second
        // constructor applies to any title built after that constructor finishes.
        setAdapter(object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                if (mLayoutId == 0) mLayoutId = R.layout.item_indicator2
                commonPagerTitleView.setContentView(mLayoutId)
                val tv = commonPagerTitleView.findViewById<TextView>(R.id.tv)
                // The tv view must sit inside a LinearLayout in whichever layout is used, and its
                // params are changed in place.
                val lp = tv.layoutParams as LinearLayout.LayoutParams
                lp.width = itemWidth
                tv.text = titles[index]
                // Tapping the title at index 2, for example, sets the pager to page 2.
                commonPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }

                // onEnter and onLeave are empty, so the color flips on selection instead of
                // blending while swiping.
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        tv.setTextColor(ResourceUtil.getColor(R.color.textBlue))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tv.setTextColor(ResourceUtil.getColor(R.color.textPrimary))
                    }
                }
                return commonPagerTitleView
            }

            override fun getCount(): Int = titles.size


            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The 70f width and 4f radius are passed as plain numbers, with no dp conversion
                // here.
                linePagerIndicator.mode = mode
                linePagerIndicator.lineWidth = 70f
                linePagerIndicator.roundRadius = 4f
                linePagerIndicator.setColors(ResourceUtil.getColor(R.color.textBlue))
                return linePagerIndicator
            }
        })
    }

    constructor(
        context: Context, titles: List<String>, viewPager: ViewPager,
        mode: Int, itemWidth: Int, layoutId: Int
    ) : this(context, titles, viewPager, mode, itemWidth) {
        mLayoutId = layoutId
    }
}

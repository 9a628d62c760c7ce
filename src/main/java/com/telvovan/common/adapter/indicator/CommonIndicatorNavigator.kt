/*
 * Tab strip for a ViewPager built on MagicIndicator's CommonNavigator, with one title per entry in
 * titles and a rounded line indicator under the selected one. The adapter is installed in init and
 * creates indicator and title views on request. Tapping a title moves the pager, and the selection
 * callbacks recolour the title text between textBlue and textPrimary. The title layout defaults to
 * item_indicator unless a layout id is passed through the secondary constructor.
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

class CommonIndicatorNavigator(val mContext: Context, val titles: List<String>, val viewPager: ViewPager, val mode: Int, val itemWidth: Int) : CommonNavigator(mContext) {
    /**
     * Zero means no custom title layout; getTitleView stores the default in its place the first
     * time it runs.
     */
    internal var mLayoutId: Int = 0

    /**
     * This body runs after the primary constructor and init, so the adapter is already installed
     * by then. getTitleView reads mLayoutId at call time, so the value set here is used only by
     * title views built after construction finishes.
     */
    constructor(context: Context, titles: List<String>, viewPager: ViewPager, mode: Int, itemWidth: Int, layoutId: Int) : this(context, titles, viewPager, mode, itemWidth) {
        mLayoutId = layoutId
    }

    init {
        adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = mode
                indicator.lineWidth = 70f
                indicator.roundRadius = 4f
                indicator.setColors(ResourceUtil.getColor(R.color.textBlue))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                if (mLayoutId == 0) {
                    mLayoutId = R.layout.item_indicator
                }
                titleView.setContentView(mLayoutId)
                val contentView = titleView.findViewById(R.id.tv_content) as TextView
                // The layout must contain a TextView with id tv_content whose parent is a
                // LinearLayout; otherwise one of these casts throws.
                val params = contentView.layoutParams as LinearLayout.LayoutParams
                params.width = itemWidth
                contentView.text = titles[index]
                // Tapping a title switches the pager to that title's index.
                titleView.setOnClickListener { viewPager.currentItem = index }
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        contentView.setTextColor(ResourceUtil.getColor(R.color.textBlue))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        contentView.setTextColor(ResourceUtil.getColor(R.color.textPrimary))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                })
                return titleView
            }

            // The title count follows the titles list, which is held as given rather than copied.
            override fun getCount(): Int {
                return titles.size
            }
        }
    }
}

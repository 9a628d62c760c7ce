/*
 * Feeds a view pager with a fixed list of fragments and their tab titles, matched by index.
 */
package com.telvovan.order.project.adapter.page

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ContentPageAdapter : FragmentPagerAdapter {

    /**
     * Only the three-argument constructor sets both lists. With the one-argument constructor they
     * stay unset, and the first getCount call throws because the lateinit property was never
     * initialised. The titles list must be at least as long as the fragments list.
     */
    private lateinit var mTitles: List<String>
    private lateinit var mFragments: List<Fragment>

    constructor(fm: FragmentManager?) : super(fm)

    constructor(
        titles: List<String>,
        fragments: List<Fragment>,
        fm: FragmentManager?
    ) : this(fm) {
        mTitles = titles
        mFragments = fragments
    }


    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

}

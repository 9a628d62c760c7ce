// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain working tab strip with the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, in order, laid out in the same coordinates as the indicator. */
    void setTitleViews(List<View> titleViews);

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}

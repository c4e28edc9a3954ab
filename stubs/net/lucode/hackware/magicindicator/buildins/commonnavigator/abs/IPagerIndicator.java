// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator) IPagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title and its content sit, in the order of the titles. */
    void onPositionDataProvide(List<PositionData> dataList);
}

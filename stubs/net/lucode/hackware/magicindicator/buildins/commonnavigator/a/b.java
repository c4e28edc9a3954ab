// Stand-in for MagicIndicator's IMeasurablePagerTitleView under its obfuscated name (buildins.commonnavigator.a.b).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title view that also reports where its content is drawn: left and right in the parent's
 * coordinates, top and bottom in its own. a(int, int) is onSelected, b(int, int) onDeselected,
 * a(int, int, float, boolean) onLeave and b(int, int, float, boolean) onEnter.
 */
public interface b extends IPagerTitleView {
    void a(int index, int totalCount);

    void b(int index, int totalCount);

    void a(int index, int totalCount, float leavePercent, boolean leftToRight);

    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();

    @Override
    default void onSelected(int index, int totalCount) {
        a(index, totalCount);
    }

    @Override
    default void onDeselected(int index, int totalCount) {
        b(index, totalCount);
    }

    @Override
    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        a(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        b(index, totalCount, enterPercent, leftToRight);
    }
}

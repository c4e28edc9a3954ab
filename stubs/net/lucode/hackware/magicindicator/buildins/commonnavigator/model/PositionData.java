// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator) PositionData.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** A title's bounds in the title row, and where its content is drawn (top and bottom in the title's own coordinates). */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}

// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator) IPagerNavigator.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    /** Obfuscated name of notifyDataSetChanged. */
    default void c() {
        notifyDataSetChanged();
    }
}

// Stand-in for MagicIndicator's IPagerNavigator under its obfuscated names (net.lucode.hackware.magicindicator.a.a).
package net.lucode.hackware.magicindicator.a;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** a(int, float, int) scrolled, a(int) selected, b(int) scroll state, c() data changed, a() attach, b() detach. */
public interface a extends IPagerNavigator {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a(int position);

    void b(int state);

    @Override
    void c();

    void a();

    void b();

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }

    @Override
    default void onAttachToMagicIndicator() {
        a();
    }

    @Override
    default void onDetachFromMagicIndicator() {
        b();
    }

    @Override
    default void notifyDataSetChanged() {
        c();
    }
}

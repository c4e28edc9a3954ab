// Stand-in for MagicIndicator's CommonNavigatorAdapter under its obfuscated name (buildins.commonnavigator.a.a).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public abstract class a {
    public abstract int getCount();
}

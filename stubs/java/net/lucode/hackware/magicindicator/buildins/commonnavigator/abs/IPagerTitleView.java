/*
 * Stand-in for IPagerTitleView of MagicIndicator, which no registry serves: the type of a title view of
 * the tab strip (a View). The strip tells it how far it is selected, from 0 (not) to 1 (fully).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void setSelectedFraction(float fraction);
}

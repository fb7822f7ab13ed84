/*
 * Stand-in for IPagerIndicator of MagicIndicator, which no registry serves: the type of the tab strip's
 * indicator (a View laid over the titles). The strip tells it the horizontal span of the current title,
 * moving between two titles while the pages scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPositionChanged(float left, float right);
}

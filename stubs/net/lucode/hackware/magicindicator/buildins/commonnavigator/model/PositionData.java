// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves:
// where a title stands in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
}

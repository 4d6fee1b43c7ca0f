package com.platform.riskcontrol.sdk.core;

public final class ResourceIds {
  private ResourceIds() {}

  public static final class Styleable {
    /**
     * The array is final, but its elements can still be changed.
     */
    public static final int[] ATTRS = {
      2130969739, 2130969740, 2130969741, 2130969742, 2130969743
    };

    /**
     * RoundAngleRelativeLayout's attributes: it reads indices 5-9 (bottomLeft, bottomRight, the
     * shared radius, topLeft, topRight), the five of ATTRS. The first five of the real array are
     * not known: 0 matches no attribute.
     */
    public static final int[] RoundAngleRelativeLayout = {
      0, 0, 0, 0, 0, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743
    };
  }
}

/*
 * Holds arrays of attribute ids in the nested Styleable class. The private constructor stops the
 * outer class from being instantiated.
 */
package app.channelui;

public final class ChannelUiR {
  private ChannelUiR() {
  }

  public static final class Styleable {
    public static final int[] ATTRS_0 = {
        1057095703,
    };

    public static final int[] ATTRS_1 = {
        1057095711,
    };

    public static final int[] ATTRS_2 = {
        1057095688,
    };

    /**
     * The only array with four ids. Each of the other nine holds one.
     */
    public static final int[] ATTRS_3 = {
        1057095682,
        1057095692,
        1057095697,
        1057095720,
    };

    public static final int[] ATTRS_4 = {
        1057095710,
    };

    public static final int[] ATTRS_5 = {
        1057095702,
    };

    public static final int[] ATTRS_6 = {
        1057095706,
    };

    public static final int[] ATTRS_7 = {
        1057095701,
    };

    public static final int[] ATTRS_8 = {
        1057095705,
    };

    public static final int[] ATTRS_9 = {
        1057095704,
    };
  }
}

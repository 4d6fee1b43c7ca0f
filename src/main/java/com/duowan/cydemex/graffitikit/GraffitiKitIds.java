/*
 * Two fixed three-element arrays of attribute identifiers, held in a nested holder; the outer
 * class has no instances.
 */
package com.duowan.cydemex.graffitikit;

public final class GraffitiKitIds {
  private GraffitiKitIds() {}

  public static final class Styleable {
    public static final int[] ATTR_IDS_A = {1057095698, 1057095699, 1057095700};
    public static final int[] ATTR_IDS_B = {1057095694, 1057095695, 1057095696};
  }
}

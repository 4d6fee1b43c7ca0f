// Stand-in for the host app's ad material kinds (com.yy.dreamer.adapi.model.NativePattern).
package com.yy.dreamer.adapi.model;

public enum NativePattern {
    IMAGE, VIDEO
}

// Stand-in for the host app's flavour kinds (com.yy.mobile.dreamer.baseapi.common.MaskType).
package com.yy.mobile.dreamer.baseapi.common;

public enum MaskType {
    ZW, YY, YOMI, TIEBA, HAOKAN
}

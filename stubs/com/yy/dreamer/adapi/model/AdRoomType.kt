// Stand-in for the host app's ad room kinds (com.yy.dreamer.adapi.model.AdRoomType), with their protocol numbers.
package com.yy.dreamer.adapi.model

enum class AdRoomType(val protoName: Int) {
    BASE(1), ZHUIYA(2), DATING(3)
}

/*
 * Mutable wrapper holding one SeltaDexPlayInfoBean, replaceable through info.
 */
package seltadex.state

import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean

class SeltaDexPlayHolder(
    var info: SeltaDexPlayInfoBean
)

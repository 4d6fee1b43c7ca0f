/*
 * Caller hook that receives a prop id and answers by invoking block with string pairs.
 */
package com.solvario.giftlib.core.tips

interface PropTitleListener {
    /**
     * 请求业务方 属性的接入口
     */
    fun requestPropTitleInfo(
        propId: Long,
        block: (List<Pair<String, String>>) -> Any
    )
}

package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * <p> 配置Mic号的接口 </p>
 */
interface MicNumberProvider {
    /**
     * <p> 麦序数字</p>
     */
    val micNo: Int
}

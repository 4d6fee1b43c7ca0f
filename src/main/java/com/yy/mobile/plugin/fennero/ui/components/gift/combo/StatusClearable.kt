package com.yy.mobile.plugin.fennero.ui.components.gift.combo

/**
 * 可清空内部状态的组件
 */
interface StatusClearable {

    /**
     * 清空组件内部状态
     */
    fun clearStatus()
}

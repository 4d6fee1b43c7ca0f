package com.yy.dreamer.seltadex.biz.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager

/**
 *
 * desc:座位表情面板唤起接口
 *
 */
interface SeltaDexPanelLauncher {
    /**
     * 唤起座位表情面板
     * @param context 上下文
     * @param fragmentManager 用于展示面板的FragmentManager
     * @param arguments 面板参数
     */
    fun showSeltaDexComponent(
        context: Context,
        fragmentManager: FragmentManager,
        arguments: Bundle
    )
}

package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.api.ITorlaTecApi
import com.yy.peiwan.util.FragmentUtils2

/**
 * 灯牌API的实现类
 * @property removeTorlaTecComponent, 将灯牌组件移除
 * @property showTorlaTecComponent, 显示灯牌组件
 */
class TorlaTecApiImpl : ITorlaTecApi() {
    override fun removeTorlaTecComponent(act: Context, fragmentManager: FragmentManager) {
        // The fragment is found by TorlaTecComponent.TAG, which is the tag showFragment
        // registers below.
        FragmentUtils2.removeFragment(act, fragmentManager, TorlaTecComponent.TAG)
    }

    override fun showTorlaTecComponent(act: Context, containerId: Int, fragmentManager: FragmentManager, bundle: Bundle) {
        // Showing and removing use the same TAG, so a later removeTorlaTecComponent finds this
        // instance.
        FragmentUtils2.showFragment(
            act,
            containerId,
            fragmentManager,
            Bundle(),
            TorlaTecComponent::class.java,
            TorlaTecComponent.TAG
        )
    }
}

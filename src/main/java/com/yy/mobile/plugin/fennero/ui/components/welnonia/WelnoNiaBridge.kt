/*
 * Looks up WelnoNiaComponentModel in the channel component registry. It then forwards every
 * EnterShowData from the model's source flow to the caller's callback, with collection bound to
 * the given lifecycle owner.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import androidx.lifecycle.LifecycleOwner

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.lifecycle.channel.ChannelLifecycleManager as ComponentRegistry
import com.duowan.mobile.lifecycle.channel.collectWhenPresent
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.util.log.LogUtil

/**
 * 入场特效订阅桥
 *
 * 调用方传入自己的 lifecycleOwner，调一次 [subscribe]，每条入场消息 [EnterShowData] 都会回调给 onEnterShow。
 */
object WelnoNiaBridge {

    private const val TAG = "WelnoNiaBridge"

    @JvmStatic
    fun subscribe(
        lifecycleOwner: LifecycleOwner,
        onEnterShow: (EnterShowData) -> Unit,
    ) {
        LogInjectManager.info("Inject_WelnoNiaBridge", arrayOf<Any?>("subscribe", lifecycleOwner, onEnterShow))
        val model = ComponentRegistry.get(WelnoNiaComponentModel::class.java)
        // If the model is missing, only a warning is logged. Nothing is subscribed or retried, so
        // the caller must call subscribe again once the model is registered.
        if (model == null) {
            LogUtil.warn(TAG, "subscribe: WelnoNiaComponentModel not registered")
            return
        }
        model.enterShowSource().flow.collectWhenPresent(lifecycleOwner) { data ->
            onEnterShow(data)
        }
    }
}

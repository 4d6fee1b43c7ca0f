/*
 * Models the mic button as a state machine: each UI-thread event hands back the state object that
 * should receive the next event, either itself or a new one from the factory.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import android.view.View
import androidx.annotation.UiThread

abstract class MicButton<Button>(val micButton: Button, protected val factory: MicButtonFactory<Button>) : View.OnClickListener {

    /**
     * 当前麦克风被关闭
     * @return 返回自己或者装饰后的类型
     */
    @UiThread
    abstract fun onMicClosed(): MicButton<Button>

    /**
     * 当前麦克风被打开
     * @return 返回自己或者装饰后的类型
     */
    @UiThread
    abstract fun onMicOpen(): MicButton<Button>

    /**
     * 当前麦克风权限发生变化
     * @param hasPower 是否有上麦权限的标志位
     * @return 返回自己或者装饰后的类型
     */
    @UiThread
    abstract fun onPermissionChanged(hasPower: Boolean): MicButton<Button>

}

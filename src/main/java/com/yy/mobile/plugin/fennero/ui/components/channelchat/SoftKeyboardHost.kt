/*
 * Declares what a host must supply for soft-keyboard handling: an Activity and a FragmentManager,
 * either possibly null, and calls that start and remove keyboard listening.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.app.Activity

import androidx.fragment.app.FragmentManager

interface SoftKeyboardHost {

    /**
     * 提供获取Activity
     */
    fun provideActivity(): Activity?

    /**
     * 开启软键盘的监听
     */
    fun startSoftKeyboardStateListener()

    /**
     * 关闭softKeyboard 监听
     */
    fun removeKeyboardHeightListener(force: Boolean)

    fun provideFragmentManager(): FragmentManager?
}

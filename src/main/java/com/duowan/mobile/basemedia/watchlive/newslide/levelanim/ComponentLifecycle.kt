/*
 * Callbacks that drive a component controller: creation with a root view, container setup done,
 * and destruction.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.levelanim

import android.view.View

interface ComponentLifecycle {


    /**
     * container完成创建
     */
    fun onContainerInitDone()

    /**
     * 创建
     */
    fun onCreate(root:View)

    /**
     * 销毁
     */
    fun onDestroy()
}

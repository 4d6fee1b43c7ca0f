/*
 * Listens to pendant animations. Only onAnimationUpdate must be implemented, and it receives the
 * item and a width.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * @className: PendantAnimationListener
 * @description: 挂件动画的监听
 */
interface PendantAnimationListener{
    fun onAnimationStart() {}
    fun onAnimationUpdate(item: LTPendantItem, width: Int)
    fun onAnimationEnd() {}
}

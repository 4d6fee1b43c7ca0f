/*
 * Wraps a callback together with its item so that invoke() later runs func with param.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

class PendingAction(
    val param: LTPendantItem?,
    val descriptor: String? = "",
    val func: (LTPendantItem?) -> Unit
) {
    operator fun invoke() {
        this.func.invoke(this.param)
    }
}

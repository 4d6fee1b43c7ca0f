/*
 * String property delegate that posts the owner's quick-gift event after every write, even one
 * that keeps the same text.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StringValueObserver(
    initial: String,
    private val owner: MidaTiaCoreImplV2
) : ObservableProperty<String>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        MidaTiaCoreImplV2.postQuickGiftEventOf(owner)
    }
}

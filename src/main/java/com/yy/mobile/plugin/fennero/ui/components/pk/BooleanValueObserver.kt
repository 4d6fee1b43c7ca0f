/*
 * Boolean property delegate that posts the owner's quick-gift event after every write to the
 * property.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class BooleanValueObserver(
    initial: Boolean,
    private val owner: MidaTiaCoreImplV2
) : ObservableProperty<Boolean>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Runs even when the new value equals the old one, since nothing is compared.
        MidaTiaCoreImplV2.postQuickGiftEventOf(owner)
    }
}

/*
 * Int property delegate that posts the owner's quick-gift event after every write to the property.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class IntValueObserver(
    initial: Int,
    private val owner: MidaTiaCoreImplV2
) : ObservableProperty<Int>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Fires on repeated values too, because no comparison is made.
        MidaTiaCoreImplV2.postQuickGiftEventOf(owner)
    }
}

/*
 * Drops every component class annotated with CanRemove from each config entry of the factory,
 * swapping each entry's list for a filtered copy.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate

/**
 * 去除带有CanRemove注解的component
 */
internal inline fun ComponentFactory.filterCanRemove() {
    componentsByConfig.entries.forEach { element ->
        element.setValue(element.value.filter { clazz ->
            clazz.getAnnotation(CanRemove::class.java) == null
        })
    }
}

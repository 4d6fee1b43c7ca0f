/*
 * Extensions that fetch a service from ServiceLocator by Java or Kotlin class, typed as nullable.
 */
package com.yy.mobile.plugin.fennero.core.utils

import ServiceLocator2.ServiceLocator
import kotlin.reflect.KClass

fun <T> Class<T>.getApiOrNull(): T? {
    return ServiceLocator.getService(this)
}

fun <T : Any> KClass<T>.getApiOrNull(): T? {
    return ServiceLocator.getService(this.java)
}

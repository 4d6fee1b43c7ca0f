package service

import ServiceLocator2.ServiceLocator

/** Short form of the service registry's lookup: the service registered for the type, or null. */
object SV {
    @JvmStatic
    fun <T> service(type: Class<T>): T? = ServiceLocator.getService(type)
}

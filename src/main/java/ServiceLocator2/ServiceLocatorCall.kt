package ServiceLocator2

/**
 * The lookup as Kotlin callers write it, `ServiceLocator(X::class.java)`: ServiceLocator.get.
 */
fun <T> ServiceLocator(type: Class<T>): T = ServiceLocator.get(type)

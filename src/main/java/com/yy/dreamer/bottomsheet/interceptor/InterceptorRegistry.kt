package com.yy.dreamer.bottomsheet.interceptor

/**
 * Registry mapping a type to its [MenuInterceptor].
 */
object InterceptorRegistry {

    // Map of type to interceptor
    private val interceptors: MutableMap<Int, MenuInterceptor> = mutableMapOf()

    /**
     * Get the interceptor for a specific type.
     * @return the [MenuInterceptor] or null if not registered.
     */
    fun getInterceptor(type: Int): MenuInterceptor? {
        return interceptors[type]
    }

    /**
     * Register an interceptor for a specific type.
     */
    fun setInterceptor(type: Int, interceptor: MenuInterceptor) {
        // One interceptor per type: registering the same type again replaces the previous
        // interceptor.
        interceptors[type] = interceptor
    }

    /**
     * Clear all registered interceptors.
     */
    fun clearInterceptors() {
        interceptors.clear()
    }

    /**
     * Remove a specific interceptor.
     */
    fun removeInterceptor(type: Int) {
        // Removing a type with no registered interceptor does nothing.
        interceptors.remove(type)
    }
}

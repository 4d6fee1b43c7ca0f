// Stand-in for the host app's experiment access (com.duowan.mobile.main.kinds.Kinds): the variant of an experiment
// that the registered wrapper selects.
package com.duowan.mobile.main.kinds

import com.duowan.mobile.main.kinds.wrapper.KindWrapper
import java.util.concurrent.ConcurrentHashMap

object Kinds {
    private val built = ConcurrentHashMap<Class<*>, KindWrapper<*, *>>()

    @JvmStatic
    operator fun <T> get(cls: Class<T>): T {
        val wrapper = built.getOrPut(cls) {
            val wrapperClass = KindsManager.wrappers[cls as Class<*>]
                ?: throw IllegalStateException("experiment ${cls.name} is not registered")
            wrapperClass.getDeclaredConstructor(KindStorage::class.java, Class::class.java)
                .newInstance(KindsManager.storage, cls)
        }
        @Suppress("UNCHECKED_CAST")
        return wrapper.kind as T
    }

    @JvmStatic
    fun <T> of(cls: Class<T>): T = get(cls)

    @JvmStatic
    fun <T> with(cls: Class<T>): T = get(cls)

    @JvmStatic
    fun <T> getApi(cls: Class<T>): T = get(cls)
}

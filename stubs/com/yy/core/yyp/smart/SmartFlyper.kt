// Stand-in for the smart protocol library's SmartFlyper (com.yy.core.yyp.smart): the API registry
// (the factories given to registerFactory) and the maker of API proxies whose @SmartUri methods
// send requests, and whose @AlleLia methods subscribe to broadcasts, through SmartServer.
package com.yy.core.yyp.smart

import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.core.yyp.smart.anotation.SmartJson
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.core.yyp.smart.anotation.SmartUri2
import io.reactivex.Observable
import kotlinx.coroutines.channels.ReceiveChannel
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation

class SmartFlyper private constructor() {
    private val factories = CopyOnWriteArrayList<ServiceLocator>()

    val flyer: SmartFlyper get() = this

    val retrofit: SmartFlyper get() = this

    fun registerFactory(factory: ServiceLocator) {
        factories.addIfAbsent(factory)
    }

    fun getApi(cls: Class<*>): Any? = factories.firstNotNullOfOrNull { it.getApi(cls) }

    fun removeApi(cls: Class<*>): Boolean = factories.map { it.removeApi(cls) }.contains(true)

    /**
     * The implementation a registered factory holds for the API, else a proxy of its annotations:
     * a request gives an Observable of the response (or the response itself where the method
     * returns no Observable); a broadcast method subscribes its BaseSubscriber (returning the id)
     * or returns a channel of the broadcasts.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(cls: Class<T>): T {
        val registered = getApi(cls)
        if (cls.isInstance(registered)) {
            return registered as T
        }
        return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, method, args ->
            invoke(cls, proxy, method, args ?: emptyArray())
        } as T
    }

    fun removeBroadCast(id: String?): Boolean = SmartServer.unsubscribe(id)

    private fun invoke(cls: Class<*>, proxy: Any, method: Method, args: Array<Any?>): Any? {
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> cls.name + " proxy"
            }
        }
        val values = args.filter { it !is Continuation<*> }.toTypedArray()
        val names = method.parameterAnnotations.take(values.size).mapIndexed { i, annotations ->
            annotations.filterIsInstance<SmartParam>().firstOrNull()?.value
                ?: if (annotations.any { it is SmartJson }) "json" else "arg$i"
        }.toTypedArray()
        val responseClass = (method.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
            ?.let { if (it is ParameterizedType) it.rawType else it } as? Class<*>
        val uri = method.getAnnotation(SmartUri::class.java)
        val uri2 = method.getAnnotation(SmartUri2::class.java)
        val alleLia = method.getAnnotation(AlleLia::class.java)
        val alleLia2 = method.getAnnotation(AlleLia2::class.java)
        val call = when {
            uri != null -> SmartServer.Call(uri.appId, uri.max, uri.req, names, values, responseClass)
            uri2 != null -> SmartServer.Call(uri2.appId, uri2.max, uri2.req, names, values, responseClass)
            alleLia != null -> SmartServer.Call(alleLia.appId, alleLia.max, alleLia.min, names, values, responseClass)
            alleLia2 != null -> SmartServer.Call(alleLia2.appId, alleLia2.max, alleLia2.min, names, values, responseClass)
            else -> throw UnsupportedOperationException("${cls.name}.${method.name} has no smart URI")
        }
        if (call.subscriber != null) {
            val id = SmartServer.subscribe(call)
            return if (method.returnType == String::class.java) id else null
        }
        if (ReceiveChannel::class.java.isAssignableFrom(method.returnType)) {
            return RequestSender.channel<Any?>(call)
        }
        return if (Observable::class.java.isAssignableFrom(method.returnType)) {
            RequestSender.observe(call)
        } else {
            SmartServer.call(call)
        }
    }

    object Factory {
        @JvmStatic
        fun getDefault(): SmartFlyper = INSTANCE
    }

    object Holder {
        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE

        @JvmStatic
        fun instance(): SmartFlyper = INSTANCE
    }

    companion object {
        private val INSTANCE = SmartFlyper()

        val instance: SmartFlyper
            @JvmName("instanceProperty") get() = INSTANCE

        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE

        @JvmStatic
        fun instance(): SmartFlyper = INSTANCE

        @JvmStatic
        fun get(): SmartFlyper = INSTANCE

        @JvmStatic
        fun <T> get(cls: Class<T>): T = INSTANCE.create(cls)

        @JvmStatic
        fun getFlyper(): SmartFlyper = INSTANCE

        @JvmStatic
        fun getService(): SmartFlyper = INSTANCE

        @JvmStatic
        fun mainSvc(): SmartFlyper = INSTANCE

        @JvmStatic
        fun broadcast(): SmartFlyper = INSTANCE

        @JvmStatic
        fun <T> createService(cls: Class<T>): T = INSTANCE.create(cls)
    }
}

package testing

import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import java.lang.reflect.Proxy

/** The tests' outside world: services served from the Darts registry, and interfaces answered by a function. */
object TestRegistry {

    /** Serves each type from the Darts registry (null takes a service away again). */
    fun serve(vararg services: Pair<Class<*>, Any?>) {
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "test"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                services.associate { (type, service) -> type to Darts(true) { service } }
        })
    }

    /** An implementation of [type] whose methods answer [answer] (method name, arguments); unanswered primitives are false or zero. */
    fun <T> answering(type: Class<T>, answer: (String, Array<out Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
                ?: if (method.returnType.isPrimitive && method.returnType != Void.TYPE)
                    java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0) else null
        })
}

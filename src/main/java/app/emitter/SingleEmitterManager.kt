/*
 * Keeps one wrapper per context string in a map and turns a wrapper into an RxJava Single whose
 * subscription stores the live emitter in that wrapper and then runs a caller-supplied function.
 * Other code can fetch the wrapper by context through getSingleEmitterWrapper and signal through
 * its emitter. A success, error or dispose removes the wrapper from the map, and clear resets the
 * disposables of all stored emitters before emptying the map.
 */
package app.emitter

import com.yy.mobile.util.log.Logger
import io.reactivex.Single
import io.reactivex.SingleEmitter

class SingleEmitterManager {
    private val tag: String = "SingleEmitterManager"

    private val emitters: MutableMap<String, SingleEmitterWrapper<*>> = mutableMapOf()

    private fun <T> onSubscribe(wrapper: SingleEmitterWrapper<T>, func: Function0<Unit>, emitter: SingleEmitter<T>) {
        // An emitter left over from an earlier subscription to the same wrapper has its disposable
        // reset before it is replaced.
        wrapper.emitter?.setDisposable(null)

        wrapper.emitter = emitter

        // func runs only after the emitter is stored, so code it triggers can already reach the
        // emitter through the wrapper.
        func()
    }

    private fun  onError(wrapper: SingleEmitterWrapper<*>, e: Throwable) {
        Logger.e(tag, "createSingle error", e)
        removeEmitter(wrapper.context)
    }

    private fun  onSuccess(wrapper: SingleEmitterWrapper<*>, any: Any?) {
        Logger.d(tag, "createSingle success")
        removeEmitter(wrapper.context)
    }

    private fun  onDispose(wrapper: SingleEmitterWrapper<*>) {
        Logger.d(tag, "createSingle dispose")
        removeEmitter(wrapper.context)
    }

    private fun <T>getEmitter(context: String): SingleEmitterWrapper<T>?
    {
        // Because of type erasure, the as? cast checks only the wrapper class, not T, so the
        // caller's T is taken as given.
        return emitters[context] as? SingleEmitterWrapper<T>
    }

    private fun putEmitter(context: String, emitter: SingleEmitterWrapper<*>) {
        emitters[context] = emitter
    }

    private fun removeEmitter(context: String): SingleEmitterWrapper<*>?
    {
        return emitters.remove(context)
    }

    fun clear() {
        emitters.forEach { (_, wrapper) ->
            wrapper.emitter?.setDisposable(null)
        }

        emitters.clear()
    }
    fun <T> createSignleEmitterWrapper(context: String): SingleEmitterWrapper<T>
    {
        // Repeated calls with the same context share one wrapper until a terminal event removes
        // it; a new one starts with no emitter.
        var wrapper: SingleEmitterWrapper<T>? = getEmitter(context)
        if (wrapper == null) {
            wrapper = SingleEmitterWrapper(context, null)
            putEmitter(context, wrapper)
        }

        return wrapper
    }


    fun <T> createSingle(wrapper: SingleEmitterWrapper<T>,
                              func: Function0<Unit>): Single<T> {
        // Each terminal event removes the map entry by context, so the next create call for that
        // context builds a fresh wrapper.
        return Single.create<T> { emitter ->
            onSubscribe(wrapper, func, emitter)
        }.doOnError() { e ->
            onError(wrapper, e)
        }.doOnSuccess() {
            onSuccess(wrapper, it)
        }.doOnDispose() {
            onDispose(wrapper)
        }
    }

    fun <T> getSingleEmitterWrapper(context: String): SingleEmitterWrapper<T>?
    {
        return getEmitter(context)
    }
}

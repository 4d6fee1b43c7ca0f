/*
 * Pairs a context key with a mutable emitter that the manager replaces on each subscription.
 */
package app.emitter

import io.reactivex.SingleEmitter

data class SingleEmitterWrapper<T>(val context: String, var emitter: SingleEmitter<T>?)

/*
 * Pairs a register step with its matching unregister step.
 */
package app.lifecycle

interface Registrable {
    fun register()
    fun unRegister()
}

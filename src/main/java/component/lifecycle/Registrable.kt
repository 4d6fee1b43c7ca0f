/*
 * Declares a paired register and unRegister contract for implementers.
 */
package component.lifecycle

interface Registrable {
    fun register()

    fun unRegister()
}

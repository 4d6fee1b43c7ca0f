/*
 * Declares a paired doInit and doUnInit contract for implementers.
 */
package component.lifecycle

interface Initializable {
    fun doInit()

    fun doUnInit()
}

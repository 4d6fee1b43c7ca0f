/*
 * Pairs an init step with its matching uninit step.
 */
package app.lifecycle

interface Initializable {
    fun doInit()
    fun doUnInit()
}

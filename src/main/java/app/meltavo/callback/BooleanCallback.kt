/*
 * Listener with one method that receives a single Boolean outcome.
 */
package app.meltavo.callback

interface BooleanCallback {
    fun isSuccessed(isSuccessed: Boolean)
}

/*
 * Reports the outcome of an operation as a single boolean.
 */
package app.meltavo.callback

interface SuccessCallback {
    fun isSuccessed(isSuccessed: Boolean)
}

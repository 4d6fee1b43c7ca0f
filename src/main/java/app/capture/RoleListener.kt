/*
 * Callback that receives a role as an Int through onResult.
 */
package app.capture

interface RoleListener {

    fun onResult(role: Int)

}

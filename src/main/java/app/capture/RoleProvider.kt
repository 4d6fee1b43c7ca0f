/*
 * getRole delivers a role through the passed RoleListener instead of returning it.
 */
package app.capture

interface RoleProvider {

    fun getRole(listener: RoleListener)

}

/*
 * Defines a one-method contract through which an implementer reports an integer role.
 */
package com.yy.mobile.plugin.fennero.core.noble

interface HeartbeatRoleProvider {
    fun providerRole(): Int
}

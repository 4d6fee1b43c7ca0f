/*
 * Declares a single-method contract that yields an integer role value.
 */
package com.yy.mobile.plugin.fennero.core.noble

interface RoleProvider {
    fun providerRole(): Int
}

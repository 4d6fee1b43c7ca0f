/*
 * Declares a class with no members, constructor arguments or behavior.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

class PendantEmptyHolder

/*
 * The three kinds of pendant change: remove, add and update.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

enum class PendantActionType {
    REMOVE, ADD, UPDATE
}

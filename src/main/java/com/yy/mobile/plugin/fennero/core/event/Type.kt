package com.yy.mobile.plugin.fennero.core.event

/** How a posted set of uids changes the chosen ones: replace them (update) or clear them. */
enum class Type {
    update, clear
}

/*
 * Lists room roles. ROLE_NONE holds ordinal 0.
 */
package com.duowan.mobile.dispatcher.model

enum class Role {
    ROLE_NONE,
    COMPERE,
    GUEST,
    CANDIDATE,
    USER
}

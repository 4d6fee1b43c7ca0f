/*
 * Holds one name and rank pair, both nullable and readable but not writable from outside.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep

@Keep
class Rank {
    var name: String? = null
        private set

    var rank: Int? = null
        private set
    override fun toString(): String {
        return "Rank(name=$name, rank=$rank)"
    }
}

/*
 * Holds an id, name and tag; every field has a default, so it can be built without arguments.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

@Keep
data class AITag(
   var id: Long? = 0,
   var name: String = "",
   var tag: String = "")

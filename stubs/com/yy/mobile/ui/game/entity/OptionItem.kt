// Stand-in for the host app's game card property value (com.yy.mobile.ui.game.entity.OptionItem).
package com.yy.mobile.ui.game.entity

data class OptionItem(val key: String, val value: String) : java.io.Serializable

// Stand-in for the host app's user medal (com.yy.mobile.dreamer.medalconfig.bean.UserMedal): a medal a user holds and
// its picture.
package com.yy.mobile.dreamer.medalconfig.bean

data class UserMedal(var medalId: Long = 0L, var icon: String? = null, var name: String? = null)

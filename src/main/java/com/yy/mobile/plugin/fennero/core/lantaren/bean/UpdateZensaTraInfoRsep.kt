package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 类的功能：更新技能房信息 resp
 */
@Keep
data class UpdateZensaTraInfoRsep(var result: Int, var msg: String)

package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**更新房间公告返回*/
@Keep
data class UpdateUGCBulletinResp(var result:Int,var msg:String)

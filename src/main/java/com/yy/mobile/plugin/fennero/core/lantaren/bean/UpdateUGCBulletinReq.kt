package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

/**更新房间公告请求*/
@DontProguardClass
@Keep
data class UpdateUGCBulletinReq(var roomNo:Int,var bulletin:String)

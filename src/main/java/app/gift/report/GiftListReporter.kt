/*
 * Forwards each gift-list report outcome, with its success flag, revenue type, tab, message and
 * error code, as one argument array to LogInjectManager.info.
 */
package app.gift.report

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.data.report.ReportTabType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType

object GiftListReporter {
	const val reportTag="GiftListReport"


    fun reportData(isSucess:Boolean,roomReventType:RoomRevenueType,tabType:ReportTabType,message:String?="成功",errcode:String?="0"){
        LogInjectManager.info("Inject_GiftListReport", listOf("reportData",isSucess,roomReventType,tabType,message,errcode).toTypedArray())
    }
}

/*
 * Reports gift list results; the body shown only logs its arguments through LogInjectManager.
 */
package gift.report

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.data.report.ReportTabType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType

object GiftListReporter {

    const val reportTag = "GiftListReport"

    /**
     * 上报礼物列表数据
     */
    fun reportData(
        isSucess: Boolean,
        roomReventType: RoomRevenueType,
        tabType: ReportTabType,
        message: String? = "成功",
        errcode: String? = "0"
    ) {
        // Success calls can rely on the defaults, message "成功" and error code "0".
        LogInjectManager.info(
            "Inject_" + reportTag,
            arrayOf("reportData", isSucess, roomReventType, tabType, message, errcode)
        )
    }

}

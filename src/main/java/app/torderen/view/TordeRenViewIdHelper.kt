/*
 * Process-wide record of view resource ids. addViewResID logs the id's resource name and appends
 * the id, isContain looks it up, and isNeedDispatchEvent accepts only the channel template
 * container id.
 */
package app.torderen.view

import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.MLog

/**
 * Description：View 安全类辅助
 */
object TordeRenViewIdHelper : ViewDispatchFilter {

    private val resIds = ArrayList<Int>()

    override fun addViewResID(resID: Int) {
        val resName = try {
            // Falls back to the numeric id when the app context is missing or the lookup throws,
            // for example on an unknown id.
            AppContextHolder.getInstance()?.getAppContext()?.resources?.getResourceName(resID) ?: resID.toString()
        } catch (e: Exception) {
            resID.toString()
        }
        MLog.info("TordeRenFindViewSafeHelper", "addViewResID resName:$resName")
        // Appended with no duplicate check, so the same id can appear more than once; isContain
        // still reports it.
        resIds.add(resID)
    }

    override fun isContain(resID: Int): Boolean {
        return resIds.contains(resID)
    }


    override fun isNeedDispatchEvent(resID: Int): Boolean {
        return resID == R.id.bm_channel_template_container
    }

}

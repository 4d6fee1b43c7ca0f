/*
 * Records view resource IDs in a list and answers membership queries against it. addViewResID logs
 * a readable resource name when the app context can resolve it, and stores the ID in every case,
 * with duplicates kept.
 */
package app.live.template

import com.yy.common.util.AppEnvironment
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

/**
 * 是否是大模块的view
 */
object TordeRenFindViewSafeHelper : TordeRenViewRegistry {
    private const val TAG = "TordeRenFindViewSafeHelper"

    private val resIds = ArrayList<Int>()
    override fun addViewResID(resID: Int) {
        var resName: String?
        try {
            val context = AppEnvironment.getInstance()?.getAppContext()
            resName = context?.resources?.getResourceName(resID)
            if (null == resName) {
                resName = resID.toString()
            }
        } catch (e: Exception) {
            resName = resID.toString()
        }
        Logger.info(TAG, "addViewResID resName:$resName")

        resIds.add(resID)
    }

    override fun isContain(resID: Int): Boolean {
        return resIds.contains(resID)
    }

    /**
     * True only for the channel template container ID, whatever has been added.
     */
    override fun isNeedDispatchEvent(resID: Int): Boolean {
        return resID == R.id.bm_channel_template_container
    }
}

/*
 * Returns a ShareModel for a report id, or null.
 */
package app.capture

import com.yy.peiwan.share.ShareModel

interface ShareModelProvider {

    fun getShareModel(reportId: String): ShareModel?

}

/*
 * Answers two channel questions by reading state at call time: whether the current channel uses
 * the education template, and whether the logged-in user is on the mic queue.
 */
package app.education

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.abtest.education.EducationABTest
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

/**
 * [EducationUtils] 教育模板工具类
 */
object EducationUtils {
    private val TAG = "[教育模板-EducationUtils]"


    /**
     * 判断是否是教育模板
     */
    val isEducationTemplate: Boolean
        get() {
            val educationABTest = Kinds.of(EducationABTest::class.java) as EducationABTest
            // The template id is read only when the AB test is hit; otherwise the result is false.
            return if (educationABTest.isHit()) {
                val templateId = ChannelApi.Factory.get().getTemplateId()
                Logger.info(TAG, "[xyj][命中教育AB,模板ID]$templateId")
                // Matches only this fixed template id string.
                templateId == "33554434"
            } else {
                false
            }
        }

    /**
     * 判断自己是否在麦序上
     */
    fun isSelfOnMicQueue(): Boolean {
        // Requires login, a non-null mic queue and the current uid in that queue.
        if (LoginHelper.isLoggedIn() && ChannelApi.Factory.get().getCurrentMicQueue() != null && ChannelApi.Factory.get().getCurrentMicQueue().contains(LoginHelper.getUid())) {
            Logger.info(TAG, "[xyj][自己在麦序上]")
            return true
        }
        Logger.info(TAG, "[xyj][自己不在麦序上]")
        return false
    }
}

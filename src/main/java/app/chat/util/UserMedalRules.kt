/*
 * Decides which medals and role badges chat shows by asking the current ITemplateManager, fetched
 * through DartsApi.getDartsNullable, which room kind is active. Each check is compared with true
 * or false explicitly, so when no manager is available the null result makes every method return
 * false, except showActivityMedal, which always returns true. Four methods share the same
 * four-room test; showDraraTecMedal puts an isUGC() false guard in front of that test, and
 * showRole uses the guard alone.
 */
package app.chat.util

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager

object UserMedalRules{

    /**
     * isUGC() must return false rather than null: with no manager, null == false is false, so the
     * medal stays hidden even though no room check has run.
     */
    fun showDraraTecMedal(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showDraraTecMedal"))
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == false && (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true)

    }

    fun showSuperNobleMedal(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showSuperNobleMedal"))
        // Only a love room shows this medal, and a missing manager gives null, which is not equal
        // to true.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isLoveRoom() == true

    }

    fun showHonorMedal(): Boolean  {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showHonorMedal"))
        // The manager is fetched again for each operand, but || stops at the first true; in a KTV
        // room, for example, only isZensaTra() and isKtvRoom() are called.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    fun showLorbeRelMedal(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showLorbeRelMedal"))
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    fun showSendShareMedal(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showSendShareMedal"))
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    fun showActivityMedal(messageType: Int): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showActivityMedal", messageType))
        // messageType is only logged, and the result does not depend on it.
        return true
    }

    fun showRoomOwAndManger(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showRoomOwAndManger"))
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    fun showRole(): Boolean {
        LogInjectManager.info("Inject_UserMedalRules", arrayOf("showRole"))
        // True only when a manager exists and it reports isUGC() as false.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == false

    }
}

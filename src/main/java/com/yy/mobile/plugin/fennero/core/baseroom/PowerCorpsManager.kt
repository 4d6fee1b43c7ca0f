/*
 * Holds the share-link state (logo, token, source, app) for the current room and sends the share
 * token to the server when a room is entered. enterInRoom first calls reportWatchword, which sends
 * the token on an IO thread. For a logged-in user whose source is "zlt", it also sends a statistic
 * event. Afterwards, a logged-out user holding a token is sent through the login check.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.core.auth.LoginChecker
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import powercorps.IPowerCorpsManager
import ServiceLocator2.ServiceLocator as ServiceLocator2
import statistic.StatisticReporter
import watchword.DialogManager

@DartsRegister(dependent = IPowerCorpsManager::class)
class PowerCorpsManager : IPowerCorpsManager, app.channel.room.NorreLorState {

  override var shareLogo: String? = null

  override var shareLogoLastTime: Long = 0L

  override var shareToken: String? = null

  override var shareFrom: String? = null

  override var shareApp: String? = null

  /**
   * Resets token, source and logo fields; shareApp keeps its value.
   */
  override fun clear() {
    Logger.i(TAG, "clear")
    shareLogo = null
    shareLogoLastTime = 0L
    shareToken = null
    shareFrom = null
  }

  override fun enterInRoom() {
    Logger.i(TAG, "enterInRoom")

    reportWatchword()

    // Runs after the report, so a logged-out user's token is still sent but the statistic event is
    // skipped; the login callback does nothing.
    if (!StringUtils2.isNullOrEmpty(shareToken) && !LoginHelper.isLogined()) {
      Logger.i(TAG, "checkLogin")
      LoginChecker.checkLogin { }
    }
  }

  override fun reportWatchword() {
    Logger.i(TAG, "reportWatchword token: $shareToken, from: $shareFrom")

    if (!StringUtils2.isNullOrEmpty(shareToken)) {
      Logger.i(TAG, "watchword report begin!")
      SmartFlyper.getInstance().create(DialogManager::class.java).tokenReport(shareToken!!)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          Logger.i(TAG, "watchword report success!")
        }, {
          Logger.e(TAG, "tokenReport throwable: $it")
        })

      if (LoginHelper.isLogined() && shareFrom == "zlt") {
        Logger.i(TAG, "reportWatchword sendEventStatistic: shareApp: $shareApp")

        val params = mutableMapOf<String, String>()
        // A null shareApp is sent as an empty activity_src value.
        params["activity_src"] = shareApp ?: ""
        ComponentProvider.get(StatisticReporter::class.java).sendEventStatistic("10101", "0013", params)
      }
    }
  }

  companion object {
    private const val TAG = "PowerCorpsManager"

    fun getInstance(): IPowerCorpsManager {
      return ServiceLocator2.getCore(IPowerCorpsManager::class.java)
    }
  }
}

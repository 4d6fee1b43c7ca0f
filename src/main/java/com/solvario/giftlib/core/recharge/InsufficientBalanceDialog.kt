/*
 * Shows an insufficient-balance prompt and, if the user confirms, opens the recharge entry for the
 * matching currency. show is the single public entry: it returns early when the gift is the
 * first-recharge gift or a dialog is already up, then picks a currency and texts. In love rooms
 * the currency comes from getLoveCurrentUseWallType, which reads gift info and the wallet from
 * RevenueService2, and the texts come from getDialogTips; other rooms use the caller's message and
 * label with GoldCoin. innerShow puts up an OK/Cancel dialog through DialogManager, and its OK
 * path calls showBalanceDialog, which routes each currency to its recharge call.
 */
package com.solvario.giftlib.core.recharge

import android.app.Activity
import channelmanager.ChannelManagerService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.solvario.giftlib.core.bean.getCurrencyAmountExact
import com.solvario.giftlib.core.bean.getCurrentWalletType
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.core.data.GiftFetchApi
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeWebUrls
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import gift.api.GiftApiHolder
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi

class InsufficientBalanceDialog(private val context: Activity, private val dialogManager: DialogManager) {
    private val logTag = "余额不足"

    /**
     * Returns the button label first and the message string resource second; PurpleGold and
     * LoveTeamGold get the deduction-settings variant, and every other currency gets the generic
     * one.
     */
    private fun getDialogTips(currentType: CurrentType): Pair<String, Int> {
        LogInjectManager.info("Inject_InsufficientBalanceDialog", arrayOf<Any>("getDialogTips", currentType))
        return when (currentType) {
            CurrentType.PurpleGold, CurrentType.LoveTeamGold -> "扣费设置" to R.string.gift_result_not_enough_balance_second
            else -> "确定" to R.string.cydemex_send_gift_result_not_enough_balance
        }
    }

    /**
     * Picks the love-room wallet in this order: a PurpleGold secondary wallet wins outright; else
     * a gift priced in YYCoin, or a special gift, stays on YYCoin; else a RedCrystal secondary
     * gives RedCrystal only while getCurrencyAmountExact(92) is above zero, otherwise PurpleGem;
     * any other case takes the secondary wallet, or PurpleGem when no wallet is available.
     * Example: a gift priced in PurpleGem with a RedCrystal secondary and an amount of 0 gives
     * PurpleGem.
     */
    private fun getLoveCurrentUseWallType(giftId: Int): CurrentType {
        LogInjectManager.info(
            "Inject_InsufficientBalanceDialog",
            arrayOf<Any>("getLoveCurrentUseWallType", giftId)
        )
        val giftInfo = ServiceLocator.of(GiftFetchApi::class.java)?.getGiftInfo(
            RoomType.ROOM_LOVE, giftId
        )
        if (giftInfo == null) Logger.warn(logTag, "getCurrentUseWallType() called with: propId = $giftId , return giftInfo is null")
        // A missing gift leaves this null, which counts as not YYCoin below, so an unknown
        // non-special gift goes to the secondary wallet.
        val currentWallType = if (giftInfo == null) null else giftInfo.getCurrentWalletType()
        val balance = DartsApi.getDartsNullable(RevenueService2::class.java)?.getWallet()
        Logger.info(
            logTag,
            "余额不足，礼物=[${giftId},${giftInfo?.name}] 货币=${currentWallType}, 货币2=${balance?.secondaryConsumeMode}"
        )
        if (balance != null && balance.secondaryConsumeMode == CurrentType.PurpleGold) {
            return balance.secondaryConsumeMode
        }
        var currentUseWallType = CurrentType.YYCoin
        // 非YYCoin货币且非特殊礼物时使用次消耗钱包
        if (currentWallType != CurrentType.YYCoin && !isSpecialGift(
                giftId
            )
        ) {
            if (balance?.secondaryConsumeMode == CurrentType.RedCrystal) {
                var giftRemainNum = 0L
                if (giftInfo != null) {
                    giftRemainNum = giftInfo.getCurrencyAmountExact(92)
                }
                // This branch returns here and skips the closing log line.
                return if (giftRemainNum > 0L) CurrentType.RedCrystal else CurrentType.PurpleGem
            } else {
                currentUseWallType = balance?.secondaryConsumeMode ?: CurrentType.PurpleGem
            }
        }
        Logger.info(logTag, "getCurrentUseWallType return type:$currentUseWallType")
        return currentUseWallType
    }


    private fun isSpecialGift(propId: Int): Boolean {
        LogInjectManager.info("Inject_InsufficientBalanceDialog", arrayOf<Any>("isSpecialGift", propId))
        // The first value says whether isSealGift reached a decision; only then is the second
        // value used, otherwise the gift cache's union-gift check answers, and a missing cache API
        // gives false.
        val reJoinGiftApi = GiftApiHolder.getApi().isSealGift(propId)
        val isSpecialGift = if (reJoinGiftApi.first) {
            reJoinGiftApi.second
        } else {
            DartsApi.getDartsNullable(GiftCacheApi::class.java)?.getGiftCacheListHasUnionGift(propId.toLong()) ?: false
        }
        return isSpecialGift
    }

    fun show(
        giftId: Int?, message: String? = "当前余额不足，请进行充值",
        okLabel: String? = "充值",
        currentRoomType: RoomType
    ) {
        LogInjectManager.info(
            "Inject_InsufficientBalanceDialog",
            arrayOf<Any?>("show", giftId, message, okLabel, currentRoomType)
        )
        // When the API is absent this is null and can never equal a non-null giftId, so the check
        // lets the call through.
        val pair = ServiceLocator.of(FirstRechargeGiftApi::class.java)
            ?.getFirstRechargeGiftId()

        if (giftId != null && pair == giftId) {
            Logger.info(logTag, "首冲弹窗余额不足，直接返回，金额还没到账，一定概率是存在的")
            return
        }
        if (dialogManager.isDialogShowing()) {
            Logger.info(logTag, "已弹窗")
            return
        }
        Logger.info(logTag, "当前模版=$currentRoomType, $giftId, $message, $okLabel")
        when (currentRoomType) {
            // In love rooms the message and okLabel arguments are ignored, and a null giftId falls
            // back to PurpleGem without any gift lookup.
            RoomType.ROOM_LOVE -> {
                // 总余额不足给对应钱包的提示框
                val using = if (giftId == null) CurrentType.PurpleGem else getLoveCurrentUseWallType(giftId)
                val dialogTips = getDialogTips(using)
                Logger.info(logTag, "交友房 $dialogTips, $using")
                innerShow(context.getString(dialogTips.second), dialogTips.first, using)
            }

            else -> {
                // Other room types route OK to the GoldCoin recharge entry.
                innerShow(message, okLabel, CurrentType.GoldCoin)
            }
        }
    }

    private fun innerShow(message: String?, okLabel: String?, currencyType: CurrentType) {
        LogInjectManager.info(
            "Inject_InsufficientBalanceDialog",
            arrayOf<Any?>("innerShow", message, okLabel, currencyType)
        )
        // Cancel only logs; OK passes the currency chosen by show on to showBalanceDialog.
        dialogManager.showOkCancelDialog(message, okLabel, "取消", false, object :
            DialogCallbacks.OkCancelListener {
            override fun onOk() {
                LogInjectManager.info("Inject_InsufficientBalanceDialog\$innerShow\$1", arrayOf<Any>("onOk"))
                showBalanceDialog(currencyType)
            }

            override fun onCancel() {
                LogInjectManager.info("Inject_InsufficientBalanceDialog\$innerShow\$1", arrayOf<Any>("onCancel"))
            }
        })
    }

    private fun showBalanceDialog(currencyType: CurrentType) {
        LogInjectManager.info("Inject_InsufficientBalanceDialog", arrayOf<Any>("showBalanceDialog", currencyType))
        // Each branch looks up its service at call time, and the nullable lookups do nothing when
        // the service is absent; currencies without their own branch open the generic recharge
        // dialog.
        when (currencyType) {
            CurrentType.YYCoin -> ServiceLocator.of(ChannelManagerService::class.java)
                    ?.toRechargeYbDialog()
            // These two currencies open the deduction-fee web page in a JS-enabled web view
            // instead of a native recharge dialog.
            CurrentType.PurpleGold, CurrentType.LoveTeamGold ->
                (CoreApiManager.getInstance().getApi(
                    NavigationUtilApi::class.java) as NavigationUtilApi).toJSSupportedWebView((context), RechargeWebUrls.getDeductFeesUrl())
            CurrentType.GoldCoin -> DartsApi.getDartsNullable(GalraTraApi::class.java)?.toRechargeJinzuanDialog()
            CurrentType.RedCrystal -> ServiceLocator.of(ChannelManagerService::class.java)
                    ?.toRechargeRedCrystalDialog()
            CurrentType.PurpleGem -> ServiceLocator.of(ChannelManagerService::class.java)
                    ?.toRechargeAmethystDialog()
            else -> ServiceLocator.of(ChannelManagerService::class.java)?.toRechargeDialog()
        }
    }
}

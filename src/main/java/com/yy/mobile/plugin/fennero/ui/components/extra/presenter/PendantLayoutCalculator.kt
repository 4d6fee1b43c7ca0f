/*
 * Singleton that chooses which pendant arrangement fits a given area height, and how much height
 * remains, from which of ActiveBar, CommonPlay and SideCarousel are present. calcPendantLayout
 * stores each decision in lastPendantState, and getCurrentExtraComponentWidth reads that state
 * together with PRESENTER_DATA_LIST, a mutable list that callers fill through getPresenterDatas.
 * Both are global, so every caller shares and overwrites the same state, and the width answer
 * depends on the last calculation made by anyone.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import com.yy.mobile.ui.utils.DensityUtil
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

/**
 * 单例，主要处理根据当有的可展示的['PresenterData'] 列表，区域高度，
 * 针对各个展示区域的位置和展示宽高
 *
 * @see ExtraPresenter
 */
object PendantLayoutCalculator {

    /**
     * Null until the first calcPendantLayout or setLastPendantState call; while null, the width
     * query falls to its else branch and returns ACTIVE_BAR_WIDTH.
     */
    private var lastPendantState: PendantState? = null

    //*************大小，位置************
    private val BIG_ACTIVE_BAR_HEIGHT: Int = DensityUtil.dip2px(118).toInt()
    /**
     * All sizes are converted from dp to px once, when the object is first used, so they reflect
     * the density DensityUtil reports at that moment.
     */
    private val SMALL_ACTIVE_BAR_HEIGHT: Int = DensityUtil.dip2px(42).toInt()
    private val ACTIVE_BAR_WIDTH: Int = DensityUtil.dip2px(74).toInt()
    private val COMMON_PLAY_HEIGHT: Int = DensityUtil.dip2px(66).toInt()
    private val COMMON_PLAY_WIDTH: Int = DensityUtil.dip2px(58).toInt()
    private val SIDE_CAROUSEL_HEIGHT: Int = DensityUtil.dip2px(44).toInt()
    private val SIDE_CAROUSEL_WIDTH: Int = DensityUtil.dip2px(44).toInt()

    /**
     * Added to the width whenever only the side carousel or only the common play is shown.
     */
    private val COMMON_PLAY_GONE_MARGIN_END: Int = DensityUtil.dip2px(8).toInt()
    private val COMMON_BOTTOM: Int = DensityUtil.dip2px(16).toInt()
    private val ACTIVE_BAR_BOTTOM: Int = DensityUtil.dip2px(4).toInt()

    private const val TAG = "PendantLayoutCalculator"

    /**
     * 存放可展示的PresenterType列表
     */
    private val PRESENTER_DATA_LIST = mutableListOf<Pair<PresenterType, Boolean>>()


    /**
     * Width follows the stored state: None gives SIDE_CAROUSEL_WIDTH + COMMON_PLAY_GONE_MARGIN_END
     * (44 dp + 8 dp) only if a SideCarousel entry with a true flag exists, else 0. MiniGames gives
     * 0, and OnlyCommonPlay gives 58 dp + 8 dp. Every other state, and null, gives
     * ACTIVE_BAR_WIDTH.
     */
    fun getCurrentExtraComponentWidth(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getCurrentExtraComponentWidth"))
        Logger.info(TAG, "getCurrentExtraComponentWidth lastPendantState=$lastPendantState")
        return when (lastPendantState) {
            PendantState.None -> {
                // Both conditions must hold: a SideCarousel entry whose flag is false does not
                // count.
                val it = PRESENTER_DATA_LIST.firstOrNull { data ->
                    data.first == PresenterType.SideCarousel && data.second
                }
                if (it == null) {
                    0
                } else {
                    Logger.info(TAG, "getCurrentExtraComponentWidth called1")
                    SIDE_CAROUSEL_WIDTH + COMMON_PLAY_GONE_MARGIN_END
                }
            }
            PendantState.MiniGames -> {
                0
            }
            PendantState.OnlyCommonPlay -> {
                Logger.info(TAG, "getCurrentExtraComponentWidth called2")
                COMMON_PLAY_WIDTH + COMMON_PLAY_GONE_MARGIN_END
            }
            else -> {
                ACTIVE_BAR_WIDTH
            }
        }
    }

    /**
     * 根据可展示的PresenterType数据列表[presenterDatas]，和可用区域高度，获取挂件布局状态[PendantState] 和剩余区域高度
     *
     * @return pair(挂件布局状态，剩余区域高度)
     */
    fun calcPendantLayout(presenterDatas: List<PresenterType>, areaHeight: Int): Pair<PendantState, Int> {
        // With S = small bar plus its bottom (46 dp), B = big bar plus its bottom (122 dp) and C =
        // common play plus its bottom (82 dp), each branch keeps the largest arrangement that fits
        // and subtracts its height; any state that shows nothing leaves the whole area.
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("calcPendantLayout", presenterDatas, areaHeight))
        Logger.info(TAG, "calcPendantLayout presenterDatas:$presenterDatas, areaHeight: $areaHeight")

        val pendantState: PendantState
        val leftAreaHeight: Int

        when {
            // Without ActiveBar and CommonPlay, SideCarousel alone never changes the state, so the
            // result is None with the full height.
            !presenterDatas.contains(PresenterType.ActiveBar) && !presenterDatas.contains(PresenterType.CommonPlay) -> {
                pendantState = PendantState.None;
                leftAreaHeight = areaHeight
            }
            presenterDatas.contains(PresenterType.ActiveBar) && !presenterDatas.contains(PresenterType.CommonPlay) -> {
                // Active bar alone: below S nothing fits, from S up to B the small bar is used,
                // and at B or more the big bar. For example, 100 dp gives OnlySmallActiveBar with
                // 54 dp left.
                when {
                    areaHeight < (SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM) -> {
                        pendantState = PendantState.None;
                        leftAreaHeight = areaHeight
                    }
                    areaHeight < (BIG_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM) && (SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM) <= areaHeight -> {
                        pendantState = PendantState.OnlySmallActiveBar;
                        leftAreaHeight = areaHeight - (SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM)
                    }
                    else -> {
                        pendantState = PendantState.OnlyBigActiveBar;
                        leftAreaHeight = areaHeight - (BIG_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM)
                    }
                }
            }
            !presenterDatas.contains(PresenterType.ActiveBar) && presenterDatas.contains(PresenterType.CommonPlay) -> {
                when {
                    // Common play alone needs C; below that the result is None.
                    areaHeight < (COMMON_PLAY_HEIGHT + COMMON_BOTTOM) -> {
                        pendantState = PendantState.None;
                        leftAreaHeight = areaHeight
                    }
                    else -> {
                        pendantState = PendantState.OnlyCommonPlay;
                        leftAreaHeight = areaHeight - (COMMON_PLAY_HEIGHT + COMMON_BOTTOM)
                    }
                }
            }
            else -> {
                when {
                    // Both present: the threshold is the smaller of C and S, which with the
                    // current sizes is S (46 dp).
                    areaHeight < ((COMMON_PLAY_HEIGHT + COMMON_BOTTOM).coerceAtMost(SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM)) -> {
                        pendantState = PendantState.None;
                        leftAreaHeight = areaHeight
                    }

                    // From S up to S + C (128 dp) only the small bar fits, so common play is
                    // dropped even though it was requested.
                    areaHeight < (SMALL_ACTIVE_BAR_HEIGHT + COMMON_PLAY_HEIGHT + COMMON_BOTTOM + ACTIVE_BAR_BOTTOM) &&
                            (SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM) <= areaHeight -> {
                        pendantState = PendantState.OnlySmallActiveBar;
                        leftAreaHeight = areaHeight - (SMALL_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM)
                    }
                    // From 128 dp up to B + C (204 dp) the small bar and common play are both
                    // shown.
                    areaHeight < (BIG_ACTIVE_BAR_HEIGHT + COMMON_PLAY_HEIGHT + COMMON_BOTTOM + ACTIVE_BAR_BOTTOM)
                            && (SMALL_ACTIVE_BAR_HEIGHT + COMMON_PLAY_HEIGHT + COMMON_BOTTOM + ACTIVE_BAR_BOTTOM) <= areaHeight -> {
                        pendantState = PendantState.SmallActiveBarAndCommonPlay;
                        leftAreaHeight =
                            areaHeight - SMALL_ACTIVE_BAR_HEIGHT - COMMON_PLAY_HEIGHT - COMMON_BOTTOM - ACTIVE_BAR_BOTTOM
                    }
                    // At 204 dp or more the big bar would fit, but when ITemplateManager reports
                    // isWeldaZoRoom and a side carousel is listed, the small bar is kept until the
                    // extra carousel height and margins also fit. If getDartsNullable returns
                    // null, this check is false and the big layout is chosen.
                    DartsApi.getDartsNullable(ITemplateManager::class.java)?.isWeldaZoRoom() == true
                            && presenterDatas.contains(PresenterType.SideCarousel)
                            && (areaHeight < (BIG_ACTIVE_BAR_HEIGHT + ACTIVE_BAR_BOTTOM + COMMON_PLAY_HEIGHT + COMMON_BOTTOM + SIDE_CAROUSEL_HEIGHT
                            + (SideCarouselAppPresenter.sideCarouselMarginTop + SideCarouselAppPresenter.sideCarouselMarginBottom))) -> {
                        pendantState = PendantState.SmallActiveBarAndCommonPlay;
                        leftAreaHeight = areaHeight - SMALL_ACTIVE_BAR_HEIGHT - COMMON_PLAY_HEIGHT -
                                ACTIVE_BAR_BOTTOM - COMMON_BOTTOM
                    }
                    else -> {
                        // Big bar and common play together take 204 dp; the rest is left.
                        pendantState = PendantState.BigActiveBarAndCommonPlay;
                        leftAreaHeight = areaHeight - BIG_ACTIVE_BAR_HEIGHT - COMMON_PLAY_HEIGHT -
                                ACTIVE_BAR_BOTTOM - COMMON_BOTTOM
                    }
                }
            }
        }
        Logger.info(TAG, "calcPendantLayout lastPendantState: $lastPendantState, pendantState: $pendantState")
        // Stored on every call, including None, so the width query always reflects the most recent
        // calculation.
        lastPendantState = pendantState
        return pendantState to leftAreaHeight
    }

    /** 单位：px */
    fun getBigActiveBarHeight(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getBigActiveBarHeight"))
        return BIG_ACTIVE_BAR_HEIGHT
    }

    /**单位：px */
    fun getSmallActiveBarHeight(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getSmallActiveBarHeight"))
        return SMALL_ACTIVE_BAR_HEIGHT
    }

    /**单位：px */
    fun getCommonPlayHeight(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getCommonPlayHeight"))
        return COMMON_PLAY_HEIGHT
    }

    /**单位：px */
    fun getCommonBottom(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getCommonBottom"))
        return COMMON_BOTTOM
    }

    /**单位：px */
    fun getActiveBarBottom(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getActiveBarBottom"))
        return ACTIVE_BAR_BOTTOM
    }

    /**单位：px */
    fun getActiveBarWidth(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getActiveBarWidth"))
        return ACTIVE_BAR_WIDTH
    }

    /**单位：px */
    fun getCommonPlayWidth(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getCommonPlayWidth"))
        return COMMON_PLAY_WIDTH
    }

    /**单位：px */
    fun getSideCarouselHeight(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getSideCarouselHeight"))
        return SIDE_CAROUSEL_HEIGHT
    }

    /**单位：px */
    fun getSideCarouselWidth(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getSideCarouselWidth"))
        return SIDE_CAROUSEL_WIDTH
    }

    /**单位：px */
    fun getCommonPlayGoneMarginEnd(): Int {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getCommonPlayGoneMarginEnd"))
        return COMMON_PLAY_GONE_MARGIN_END
    }

    fun getLastPendantState(): PendantState? {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getLastPendantState"))
        return lastPendantState
    }

    /**
     * Lets callers override the stored state; passing null makes the width query return
     * ACTIVE_BAR_WIDTH again.
     */
    fun setLastPendantState(pendantState: PendantState?) {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("setLastPendantState", pendantState))
        lastPendantState = pendantState
    }

    /**
     * Returns the shared list itself, so changes made by callers affect later
     * getCurrentExtraComponentWidth results; only SideCarousel entries with a true flag are
     * matched there.
     */
    fun getPresenterDatas(): MutableList<Pair<PresenterType, Boolean>> {
        LogInjectManager.info("Inject_PendantLayoutCalculator", arrayOf<Any?>("getPresenterDatas"))
        return PRESENTER_DATA_LIST
    }


}

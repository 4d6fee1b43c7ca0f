/*
 * Describes one tab of the gift panel: its GiftTabEnum kind, GiftType, title, position and two
 * drawable ids for the normal and selected states, plus the page that shows its content.
 * getPageFragment picks a page class from the tab kind, creates it on the first call and returns
 * that same instance on later calls. onDestroy drops the cached reference, so the next
 * getPageFragment call builds a fresh page. Every public method records its own name through
 * LogInjectManager.info before doing its work.
 */
package com.solvario.giftlib.core.bean

import androidx.annotation.DrawableRes
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.page.QuadeLioPage
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.solvario.gifttab.confessiontab.GiftConfressionPageFragment
import com.solvario.gifttab.custom.GiftCustomPageFragment
import com.solvario.gifttab.danmutab.GiftDanmuPageFragment
import com.solvario.gifttab.gifttab.GiftPageFragment
import com.solvario.gifttab.graffititab.GiftGraffitPageFragment
import com.solvario.gifttab.honortab.GiftHonorPageFragment
import com.solvario.gifttab.packagetab.GiftPackagePageFragment
import com.solvario.gifttab.relationtab.GiftRelationPageFragment
import com.solvario.gifttab.sealtab.GiftSealPageFragment
import com.solvario.gifttab.skillcardtab.GiftCardPageFragment
import com.solvario.gifttab.teamtab.GiftTeamPageFragment
import com.solvario.gifttab.tieba.GiftTieBaPageFragment
import com.solvario.gifttab.union.UnionGiftPageFragment

/**
 * All constructor values are read-only, so a tab's kind never changes after creation; this is why
 * getPageFragment fills at most one of the cache fields below. Because the class and
 * getPageFragment are open, a subclass that overrides getPageFragment without calling the super
 * version leaves every one of these fields null.
 */
open class GiftTabData(private val giftTabEnum: GiftTabEnum,
                  private val giftType: GiftType,
                  private val name: String,
                  private val index: Int,
                  @DrawableRes private val normal: Int,
                  @DrawableRes private val selected: Int) {

    /**
     * Caches the page for any tab kind that has no branch of its own in getPageFragment; it is
     * built by QuadeLioPageFragment.instance with the tab's real kind.
     */
    private var defaultPageFragment: QuadeLioPage? = null

    /**
     * There is one cache field per listed tab kind. Since giftTabEnum is fixed, only the field
     * matching it is ever assigned, and the rest stay null for the life of this object.
     */
    private var giftPageFragment: QuadeLioPage? = null

    private var cardPageFragment: QuadeLioPage? = null

    private var teamPageFragment: QuadeLioPage? = null

    private var confessionPageFragment: QuadeLioPage? = null

    private var customPageFragment: QuadeLioPage? = null

    private var tieBaPageFragment: QuadeLioPage? = null

    private var honorPageFragment: QuadeLioPage? = null

    private var packagePageFragment: QuadeLioPage? = null

    private var graffitiPageFragment: QuadeLioPage? = null

    private var unionPageFragment: QuadeLioPage? = null

    private var danmuPageFragment: QuadeLioPage? = null

    private var sealPageFragment: QuadeLioPage? = null

    private var relationPageFragment: QuadeLioPage? = null

    fun getGiftTabEnum(): GiftTabEnum {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getGiftTabEnum"));
        return giftTabEnum
    }

    fun getGiftType(): GiftType {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getGiftType"));
        return giftType
    }

    fun getIndex(): Int {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getIndex"));
        return index
    }

    fun getName(): String {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getName"));
        return name
    }

    fun getNormal(): Int {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getNormal"));
        return normal
    }

    // Lazily creates the page for this tab and keeps it until onDestroy.
    open fun getPageFragment(): QuadeLioPage {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getPageFragment"));
        // Each branch passes its own enum constant, which equals giftTabEnum in that branch. For
        // example, a tab built with CARD only ever reaches the CARD branch and only ever fills
        // cardPageFragment.
        return when (giftTabEnum) {
            GiftTabEnum.Gift -> {
                if (giftPageFragment == null) {
                    giftPageFragment = GiftPageFragment.newInstance(GiftTabEnum.Gift)
                }
                // This explicit return leaves the method straight from the branch, while the other
                // branches yield their value as the result of the when expression; the caller gets
                // the same outcome either way.
                return giftPageFragment!!
            }
            GiftTabEnum.CARD -> {
                if (cardPageFragment == null) {
                    cardPageFragment = GiftCardPageFragment.newInstance(GiftTabEnum.CARD)
                }
                // The !! depends on the field having been set just above or on an earlier call;
                // only onDestroy puts it back to null.
                cardPageFragment!!
            }
            GiftTabEnum.Team -> {
                if (teamPageFragment == null) {
                    // Unlike its sibling branches, this one gets its page from an instance factory
                    // rather than newInstance.
                    teamPageFragment = GiftTeamPageFragment.instance(GiftTabEnum.Team)
                }
                teamPageFragment!!
            }
            GiftTabEnum.Confession -> {
                if (confessionPageFragment == null) {
                    confessionPageFragment = GiftConfressionPageFragment.newInstance(GiftTabEnum.Confession)
                }
                confessionPageFragment!!
            }
            GiftTabEnum.CUSTOM -> {
                if (customPageFragment == null) {
                    customPageFragment = GiftCustomPageFragment.newInstance(GiftTabEnum.CUSTOM)
                }
                customPageFragment!!
            }
            GiftTabEnum.TIEBA -> {
                if (tieBaPageFragment == null) {
                    tieBaPageFragment = GiftTieBaPageFragment.newInstance(GiftTabEnum.TIEBA)
                }
                tieBaPageFragment!!
            }
            GiftTabEnum.Honor -> {
                if (honorPageFragment == null) {
                    honorPageFragment = GiftHonorPageFragment.newInstance(GiftTabEnum.Honor)
                }
                honorPageFragment!!
            }
            GiftTabEnum.Package -> {
                if (packagePageFragment == null) {
                    packagePageFragment = GiftPackagePageFragment.newInstance(GiftTabEnum.Package)
                }
                packagePageFragment!!
            }
            GiftTabEnum.Graffiti -> {
                if (graffitiPageFragment == null) {
                    graffitiPageFragment = GiftGraffitPageFragment.newInstance(GiftTabEnum.Graffiti)
                }
                graffitiPageFragment!!
            }
            GiftTabEnum.Union -> {
                if (unionPageFragment == null) {
                    unionPageFragment = UnionGiftPageFragment.newInstance(GiftTabEnum.Union)
                }
                unionPageFragment!!
            }
            GiftTabEnum.DAMUGAME -> {
                if (danmuPageFragment == null) {
                    danmuPageFragment = GiftDanmuPageFragment.newInstance(GiftTabEnum.DAMUGAME)
                }
                danmuPageFragment!!
            }
            GiftTabEnum.Seal -> {
                if (sealPageFragment == null) {
                    sealPageFragment = GiftSealPageFragment.newInstance(GiftTabEnum.Seal)
                }
                sealPageFragment!!
            }
            GiftTabEnum.Relation -> {
                if (relationPageFragment == null) {
                    relationPageFragment = GiftRelationPageFragment.newInstance(GiftTabEnum.Relation)
                }
                relationPageFragment!!
            }
            else -> {
                if (defaultPageFragment == null) {
                    // Unlisted kinds fall through to this base page type, which receives this
                    // tab's own giftTabEnum rather than a fixed constant.
                    defaultPageFragment = QuadeLioPageFragment.instance(giftTabEnum)
                }
                defaultPageFragment!!
            }
        }
    }

    fun getSelected(): Int {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("getSelected"));
        return selected
    }

    /**
     * Nulls every cache field, not just the one in use, so the method works the same whatever the
     * tab kind is. It does not tell the dropped pages anything, and the next getPageFragment call
     * constructs a new page.
     */
    fun onDestroy() {
        LogInjectManager.info("Inject_GiftTabData", arrayOf("onDestroy"));
        defaultPageFragment = null
        giftPageFragment = null
        cardPageFragment = null
        teamPageFragment = null
        confessionPageFragment = null
        customPageFragment = null
        tieBaPageFragment = null
        honorPageFragment = null
        packagePageFragment = null
        graffitiPageFragment = null
        unionPageFragment = null
        danmuPageFragment = null
        sealPageFragment = null
        relationPageFragment = null
    }
}

/*
 * Fans panel events out to a list of lifecycle modules. Callers register modules with addModule,
 * then each host callback writes a debug line under one tag and passes the same call to every
 * registered module, in the order the modules were added. The list is the only state, and no
 * method here removes entries, though getModules hands out the live list itself.
 */
package com.solvario.giftlib.uiwrapper

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import app.gift.lifecycle.QuadeLioLifecycle
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.util.log.Logger

interface CombinePanelParts {

    class CombinePanelPartCondition{
        private val modules = mutableListOf<QuadeLioLifecycle>()
        /**
         * Appends without checking for duplicates, so a module added twice receives every
         * forwarded call twice.
         */
        fun addModule(module: QuadeLioLifecycle) {
            modules.add(module)
        }
        /**
         * Returns the first module whose getName equals name, or null when none matches; if names
         * repeat, the earliest added wins.
         */
        fun findModule(name: ModuleName): QuadeLioLifecycle? {
            return modules.find { it.getName() == name }
        }

        /**
         * Returns the backing mutable list rather than a copy, so a caller's changes to it alter
         * which modules later calls reach.
         */
        fun getModules() = modules

        fun onQuadeLioShowBeforeModuleDiff() {
            Logger.debug(TAG, "onQuadeLioShowBefore")
            modules.forEach {
                it.onQuadeLioShowBeforeModuleDiff()
            }
        }

        /**
         * Calls each module's onCreate; the other 2-suffixed lifecycle methods below map to the
         * unsuffixed module methods in the same way.
         */
        fun onCreate2() {
            Logger.debug(TAG, "onCreate")
            modules.forEach {
                it.onCreate()
            }
        }

        fun onTabEnumChanged(tabEnum: GiftTabEnum) {
            Logger.debug(TAG, "onTabChanged tabEnum：$tabEnum")
            modules.forEach {
                it.onTabEnumChanged(tabEnum)
            }
        }

        fun onStart2() {
            Logger.debug(TAG, "onStart")
            modules.forEach {
                it.onStart()
            }
        }

        fun onStop2() {
            Logger.debug(TAG, "onStop")
            modules.forEach {
                it.onStop()
            }
        }

        fun onResume2() {
            Logger.debug(TAG, "onResume")
            modules.forEach {
                it.onResume()
            }
        }

        fun onPause2() {
            Logger.debug(TAG, "onPause")
            modules.forEach {
                it.onPause()
            }
        }

        fun onDestroy2() {
            Logger.debug(TAG, "onDestroy")
            modules.forEach {
                it.onDestroy()
            }
        }

        fun onQuadeLioHide() {
            Logger.debug(TAG, "onQuadeLioHide")
            modules.forEach {
                it.onQuadeLioHide()
            }
        }

        /**
         * The debug line is written before forwarding, so it still appears when no module is
         * registered.
         */
        fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
            Logger.debug(TAG, "onQuadeLioShow tab：$tab, " +
                "selectedGiftId:$selectedGiftId," +
                "quadeLioHeight:$quadeLioHeight,")
            modules.forEach {
                it.onQuadeLioShow(tab, selectedGiftId, quadeLioHeight)
            }
        }

        /**
         * Passes the position to each module's onTabChanged, not to onTabEnumChanged.
         */
        fun onTabPositionChanged(position: Int) {
            Logger.debug(TAG, "onTabChanged position：$position")
            modules.forEach {
                it.onTabChanged(position)
            }
        }

        fun setFrom(from: QuadeLioComponent.Companion.FROM) {
            Logger.debug(TAG, "setFrom=" + from)
            modules.forEach {
                it.from(from)
            }
        }

        fun onSelectedTab(position: Int) {
            Logger.debug(TAG, "onSelectedTab position：$position")
            modules.forEach {
                it.onSelectedTab(position)
            }
        }

        fun onSelectedGift(info: GiftShowInfo<*>) {
            Logger.debug(TAG, "onSelectedGift info：$info")
            modules.forEach {
                it.onSelectedGift(info)
            }
        }

        fun onRestart() {
            Logger.debug(TAG, "onRestart")
            modules.forEach {
                it.onRestart()
            }
        }

        /**
         * Calls detach on each module rather than a matching onRelease, and the modules stay in
         * the list afterwards.
         */
        fun onRelease() {
            Logger.debug(TAG, "onRelease")
            modules.forEach {
                it.detach()
            }
        }

        fun onSendSolsaRio() {
            Logger.debug(TAG, "onSendSolsaRio")
            modules.forEach {
                it.onSendSolsaRio()
            }
        }



        companion object {
            const val TAG = "ICombinePanelPart_Condition"
        }
    }
}

/*
 * Variant 1 of AlvoRiaOptAbTest; isEnabled always returns false and getName returns a fixed label.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(1)
class AlvoRiaOptAbTest1 : AlvoRiaOptAbTest() {

    override fun isEnabled(): Boolean {
        return false
    }

    fun getName(): String {
        return "对照组"
    }
}

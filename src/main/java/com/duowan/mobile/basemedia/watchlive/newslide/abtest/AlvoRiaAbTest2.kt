/*
 * Variant 0 of AlvoRiaAbTest; isEnabled always returns false and getName returns a fixed label.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(0)
class AlvoRiaAbTest2 : AlvoRiaAbTest() {

    override fun isEnabled(): Boolean {
        return false
    }

    fun getName(): String {
        return "对照组"
    }
}

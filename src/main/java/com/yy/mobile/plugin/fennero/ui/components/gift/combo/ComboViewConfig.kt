/*
 * Constants for the combo view: a public log tag and two private addresses of SVGA animation
 * files.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

object ComboViewConfig {

    const val TAG = "ComboView"

    private const val COMBO_SVGA_URL_1 = "https://static.cdn.example/646de71608c9a0431b5c25af.svga?id=18298";

    private const val COMBO_SVGA_URL_2 = "https://static.cdn.example/646ed18308c9a0431b5c25b0.svga?id=18311";
}

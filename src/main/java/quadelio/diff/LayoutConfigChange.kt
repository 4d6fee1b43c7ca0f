/*
 * Pairs the old and new layout config; either may be null.
 */
package quadelio.diff

import com.duowan.mobile.dispatcher.model.LayoutConfig

class LayoutConfigChange(
        val oldConfig: LayoutConfig?,
        val newConfig: LayoutConfig?
)

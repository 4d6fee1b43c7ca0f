/*
 * Pairs a count with text; DaShenSkillInfo holds a list of these as quickCounts.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class DaShenQuickCount(
        val count: Int?,
        val text: String?
)

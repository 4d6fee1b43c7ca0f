/*
 * Bundles a uid, user info, skill list and boss count, all nullable.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class DaShenInfo(
        val uid: Long?,

        val userInfo: DaShenUserInfo?,

        val skills: List<DaShenSkillInfo>?,

        // 大神的老板数
        val bossCount: Long?


)

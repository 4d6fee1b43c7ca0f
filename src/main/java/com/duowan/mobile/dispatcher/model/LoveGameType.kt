/*
 * A source-retained IntDef that limits annotated Ints to four codes, 25–28. These equal the
 * GameType values for the new video dating, PK and three-person modes.
 */
package com.duowan.mobile.dispatcher.model

import androidx.annotation.IntDef

@IntDef(
    LoveGameType.LOVE_NEW_MV_PARTY,
    LoveGameType.LOVE_NEW_MV_PK,
    LoveGameType.LOVE_NEW_MV_FIGHT,
    LoveGameType.LOVE_3P_VIDEO
)
@Retention(AnnotationRetention.SOURCE)
annotation class LoveGameType {
    companion object {
        const val LOVE_NEW_MV_PARTY = 25
        const val LOVE_NEW_MV_PK = 26
        const val LOVE_NEW_MV_FIGHT = 27
        const val LOVE_3P_VIDEO = 28
    }
}

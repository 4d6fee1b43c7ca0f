/*
 * Holds one AudioEffectInfo in a var, so callers can swap it.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.AudioEffectInfo

class PlayingEffectHolder(var audioEffect: AudioEffectInfo)

/*
 * Wraps exactly one AudioEffectInfo in its mutable audioEffect property.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.AudioEffectInfo

class ShortcutEffectHolder(var audioEffect: AudioEffectInfo)

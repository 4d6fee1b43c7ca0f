/*
 * Pairs a float widget state with an optional needExpand flag that defaults to null, matching
 * saveFloatingWidgetOpenStatus's parameters.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState

class FloatWidgetStateHolder(var state: AudioEffectFloatWidgetState, val needExpand: Boolean? = null)

/*
 * Wrapper whose audioEffectList property holds a replaceable list of AudioEffectInfo.
 */
package app.meltavo.holder

import com.yy.common.meltavo.bean.AudioEffectInfo

class AudioEffectListHolder(var audioEffectList: List<AudioEffectInfo>)

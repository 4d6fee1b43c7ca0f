// Stand-in for the channel core's ChannelLoginUserPowerInfoV2 (com.garvato.core.basechannel): the
// newer form of ChannelLoginUserPowerInfo, with the same fields and role checks.
package com.garvato.core.basechannel;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;

public class ChannelLoginUserPowerInfoV2 extends ChannelLoginUserPowerInfo {
}

/*
 * Immutable wrapper holding one ChannelLoginUserPowerInfo reference, set by the constructor and
 * returned unchanged.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;

public final class LoginPowerHolder { private final ChannelLoginUserPowerInfo powerInfo; public LoginPowerHolder(ChannelLoginUserPowerInfo powerInfo){ this.powerInfo = powerInfo; } public ChannelLoginUserPowerInfo getPowerInfo(){ return powerInfo; } }

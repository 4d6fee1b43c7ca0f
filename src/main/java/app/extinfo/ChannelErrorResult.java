/*
 * Immutable pair of a ChannelInfo and a CoreError, the same shape as ChannelErrorEvent; both
 * references are stored as passed and returned by the getters.
 */
package app.extinfo;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

public final class ChannelErrorResult { private final ChannelInfo channelInfo; private final CoreError error; public ChannelErrorResult(ChannelInfo channelInfo, CoreError error){ this.channelInfo = channelInfo; this.error = error; } public ChannelInfo getChannelInfo(){ return channelInfo; } public CoreError getError(){ return error; } }

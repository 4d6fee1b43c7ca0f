/*
 * Immutable pair of a ChannelInfo and the CoreError reported with it, both fixed at construction;
 * the getters return the stored references unchanged.
 */
package app.extinfo;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

public final class ChannelErrorEvent { private final ChannelInfo channelInfo; private final CoreError error; public ChannelErrorEvent(ChannelInfo channelInfo, CoreError error){ this.channelInfo = channelInfo; this.error = error; } public ChannelInfo getChannelInfo(){ return channelInfo; } public CoreError getError(){ return error; } }

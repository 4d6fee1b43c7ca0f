/*
 * Subclass of ChannelOperationResult that adds no state and passes the channel info and CoreError
 * straight to the parent.
 */
package app.channel.model;

import app.channelevent.ChannelOperationResult;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

public final class ChannelJoinError extends ChannelOperationResult {

    public ChannelJoinError(ChannelInfo channelInfo, CoreError error) {
        super(channelInfo, error);
    }
}

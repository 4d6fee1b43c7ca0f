package user;

/**
 * The channel core under the name the channel presenters look it up by: the same channel state
 * and actions as ChannelInfoProvider, served by the same implementation (ChannelLinkCoreImpl).
 */
public interface ChannelCore extends ChannelInfoProvider {
}

package channelstate;

/**
 * Where the user stands with a channel: in none, joining one, or in one.
 */
public enum ChannelState {
    No_Channel,
    Entering_Channel,
    In_Channel
}

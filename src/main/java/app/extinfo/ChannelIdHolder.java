/*
 * Immutable wrapper around one long channel id.
 */
package app.extinfo;

public final class ChannelIdHolder { private final long channelId; public ChannelIdHolder(long channelId){ this.channelId = channelId; } public long getChannelId(){ return channelId; } }

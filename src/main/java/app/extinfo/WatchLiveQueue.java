/*
 * Immutable holder for a LinkedList of ChannelSpeaker items; the getter returns the same list, so
 * callers can change its contents.
 */
package app.extinfo;

import com.duowan.mobile.basemedia.watchlive.general.ChannelSpeaker;

import java.util.LinkedList;

public final class WatchLiveQueue { private final LinkedList<ChannelSpeaker> items; public WatchLiveQueue(LinkedList<ChannelSpeaker> items) { this.items = items; } public LinkedList<ChannelSpeaker> getItems() { return items; } }

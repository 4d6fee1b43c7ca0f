package channelhandler;

import channelevent.ChannelKickoffSource;
import channelevent.ChannelKickoffSourceEx;
import channelevent.MultiKickOffNotifyEventArgs;
import pullpeople.PullPeopleEventArgs;
import sessevent.ChannelSessionSource;

import tv.athena.live.channel.api.JoinResult;

/**
 * A handler of the signal channel's events, added to the channel API: join results and channels
 * left (under either name the channel API calls), moves and kicks, another login taking the
 * session, and being pulled to another channel. Each does nothing until overridden.
 */
public interface ChannelEventHandler {

    default void onJoinChannelResultEvent(JoinResult result) {
    }

    default void onJoinChannelResult(JoinResult result) {
    }

    default void onLeaveChannelResultEvent(long sid) {
    }

    default void onLeaveChannelResult(long sid) {
    }

    default void onKickToSubChannelEvent(ChannelKickoffSource event) {
    }

    default void onKickoffEvent(ChannelKickoffSourceEx event) {
    }

    default void onMultiKickEvent(ChannelSessionSource event) {
    }

    default void onMultiKickNotifyEvent(MultiKickOffNotifyEventArgs event) {
    }

    default void onMultiKickNtfEvent(MultiKickOffNotifyEventArgs event) {
    }

    default void onTuoRenEvent(PullPeopleEventArgs event) {
    }
}

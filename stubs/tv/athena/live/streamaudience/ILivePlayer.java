// Stand-in for the live SDK's audience live player (tv.athena.live.streamaudience); a player is a renderer, only its id is kept.
package tv.athena.live.streamaudience;

public interface ILivePlayer {
    String getPlayerId();
}

// Stand-in for the live SDK's video id (tv.athena.live.api): which video of the channel a view shows.
package tv.athena.live.api.videoid;

public abstract class AbsVideoId {
}

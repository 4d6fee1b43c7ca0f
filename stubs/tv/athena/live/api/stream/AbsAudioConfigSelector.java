// Stand-in for the live SDK's base audio config selector (tv.athena.live.api.stream).
package tv.athena.live.api.stream;

public abstract class AbsAudioConfigSelector implements IAudioConfigSelector {
}

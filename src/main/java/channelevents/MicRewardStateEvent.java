package channelevents;

/** Posted when the mic reward state changes, so the reward list refreshes. */
public class MicRewardStateEvent {
}

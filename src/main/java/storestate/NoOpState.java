package storestate;

/** Channel data that changes nothing in the store's state (resets what an earlier action set). */
public class NoOpState {
}

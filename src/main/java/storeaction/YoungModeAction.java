package storeaction;

/** Dispatched when the young (teenager) mode changes. */
public class YoungModeAction {
}

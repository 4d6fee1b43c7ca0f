/*
 * Carries one network change as a pair of connectivity states that are fixed at construction and
 * held as given, null included.
 */
package connectivity;

import tv.athena.live.streambase.utils.NetworkUtils;

/**
 * The device's network changed: the state before and the state now (the latter also read as
 * state).
 */
public class ConnectivityChangeEvent {
    private final NetworkUtils.ConnectivityState previousState;
    private final NetworkUtils.ConnectivityState currentState;

    public ConnectivityChangeEvent(NetworkUtils.ConnectivityState previousState,
                                   NetworkUtils.ConnectivityState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public NetworkUtils.ConnectivityState getPreviousState() {
        return previousState;
    }

    public NetworkUtils.ConnectivityState getCurrentState() {
        return currentState;
    }

    public NetworkUtils.ConnectivityState getState() {
        return currentState;
    }

    @Override
    public String toString() {
        // Prints the change as previous -> current, e.g.
        // ConnectivityChangeEvent{NetworkUnavailable -> ConnectedViaMobile}, and a null state
        // prints as null.
        return "ConnectivityChangeEvent{" + previousState + " -> " + currentState + "}";
    }
}

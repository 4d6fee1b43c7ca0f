package location;

/** The host's location service: starts and stops locating the user (stopping with or without a last report). */
public interface LocationManagerKey {
    void startLocation();

    void stopLocation();

    void stopLocationNoReport();
}

package location;

/**
 * Whether the room may still ask the user to share the location. It may until the user turns the
 * request down, which releases the permission for the rest of the process.
 */
public class LocationPermissions {

    private static final LocationPermissions INSTANCE = new LocationPermissions();

    private volatile boolean permitted = true;

    public static LocationPermissions getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission() {
        return permitted;
    }

    public void releasePermission() {
        permitted = false;
    }
}

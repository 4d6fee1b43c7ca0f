package channelevent;

/**
 * Posted when the channel's admins or their roles have changed; listeners read the roles anew.
 */
public class AdminRolesChangeEvent {
}

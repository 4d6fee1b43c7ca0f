package medal;

/**
 * Tells the user card that the users' decorations (medals, frames ...) changed, so it reloads them.
 */
public class UserModelEvent {
}

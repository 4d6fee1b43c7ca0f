package gc;

/** Posted when a login has succeeded: the user now logged in. */
public class LoginSucceedEventArgs {
    private final long userId;

    public LoginSucceedEventArgs(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}

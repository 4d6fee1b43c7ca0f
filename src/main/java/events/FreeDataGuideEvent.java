package events;

/**
 * Asks the live room to show the free-data (operator traffic) guide: its kind, title, message and
 * button text, and whether the user must log in first.
 */
public class FreeDataGuideEvent {

    private final int type;
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence buttonText;
    private final boolean needLogin;

    public FreeDataGuideEvent(int type, CharSequence title, CharSequence message, CharSequence buttonText, boolean needLogin) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.needLogin = needLogin;
    }

    public int getType() {
        return type;
    }

    /** The guide's kind, as the room page names it. */
    public int getCode() {
        return type;
    }

    public boolean isLoggedIn() {
        return !needLogin;
    }

    /** The button text, the dialog's third line. */
    public CharSequence getSubMessage() {
        return buttonText;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}

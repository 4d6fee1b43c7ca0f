/*
 * Immutable event holding an int context and a message, both final, assigned in the constructor
 * and exposed through getters only.
 */
package app.live.event;

public final class TemplateHideEvent {

    private final int context;

    private final String message;

    public TemplateHideEvent(int context, String message) {
        this.context = context;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getContext() {
        return context;
    }
}

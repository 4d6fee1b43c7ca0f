/*
 * Immutable event with an int context and a message, each final and set once by the constructor,
 * then read through getters.
 */
package app.live.event;

public final class TemplateShowEvent {

    private final int context;

    private final String message;

    public TemplateShowEvent(int context, String message) {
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

/*
 * Immutable event carrying an int context, a message and an int progress value; all three are
 * final and set together in the constructor, with no range check on progress.
 */
package app.live.event;

public final class TemplateProgressEvent {

    private final int context;

    private final String message;

    private final int progress;

    public TemplateProgressEvent(int context, String message, int progress) {
        this.context = context;
        this.message = message;
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public int getContext() {
        return context;
    }
}

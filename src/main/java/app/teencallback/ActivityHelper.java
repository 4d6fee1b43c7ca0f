package app.teencallback;

/**
 * Told when the teenager-mode dialog is done with.
 */
public interface ActivityHelper {
    void onFinish();
}

package app.stream.model;

/**
 * Plain mutable holder; value is 0 until something assigns it.
 */
public class MicState {
    /**
     * Current microphone state code.
     */
    public int value;
}

/*
 * Immutable holder of one int value, fixed at construction.
 */
package app.model;

/**
 *Model for Integer
 */
public class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}

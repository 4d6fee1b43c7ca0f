/*
 * Immutable holder of one boolean, fixed at construction.
 */
package app.model;

/**
 *Model for boolean
 */
public class BooleanWrapper {
    public final boolean flag;

    public BooleanWrapper(boolean flag) {
        this.flag = flag;
    }
}

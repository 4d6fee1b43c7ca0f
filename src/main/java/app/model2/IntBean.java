package app.model2;

/**
 * Wraps one int result that is fixed at construction.
 */
public class IntBean {

    public final int value;

    public IntBean(int value) {
        this.value = value;
    }
}

package app.model2;

/**
 * Wraps one boolean result that is fixed at construction.
 */
public class BooleanBean {
    public final boolean flag;

    public BooleanBean(boolean flag) {
        this.flag = flag;
    }
}

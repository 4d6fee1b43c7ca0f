package redux;

/** Registered on a store: processes each dispatched action of its action class. */
public interface StoreProcessor<T> {
    Class<T> getActionClass();

    Void process(T action);
}

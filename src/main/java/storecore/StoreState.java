package storecore;

/**
 * The state a store holds; subscribers are handed it on every change and read the concrete state
 * of their store.
 */
public interface StoreState {
}

package app.callback;

/**
 * A result handed through a store: it carries its own data; T is the value the result answers
 * with, Void where it has none.
 */
public interface Callback2<T> {
}

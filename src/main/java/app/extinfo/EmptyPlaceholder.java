/*
 * Stateless final class whose instances carry no data, only their type.
 */
package app.extinfo;

public final class EmptyPlaceholder { public EmptyPlaceholder() { } }

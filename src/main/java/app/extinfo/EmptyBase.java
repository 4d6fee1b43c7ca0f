/*
 * Non-final class with no state, so subclasses can extend its empty constructor.
 */
package app.extinfo;

public class EmptyBase { public EmptyBase() { } }

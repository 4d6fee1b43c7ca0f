/*
 * Final, stateless class whose instances carry no data beyond their type.
 */
package app.extinfo;

public final class EmptyStub { public EmptyStub() { } }

/*
 * Final class with no fields and no behavior beyond its constructor.
 */
package app.extinfo;

public final class EmptyMarker { public EmptyMarker() { } }

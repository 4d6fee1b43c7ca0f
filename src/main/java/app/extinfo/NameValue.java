/*
 * Immutable wrapper around a single String value, stored as passed.
 */
package app.extinfo;

public final class NameValue { private final String value; public NameValue(String value) { this.value = value; } public String getValue() { return value; } }

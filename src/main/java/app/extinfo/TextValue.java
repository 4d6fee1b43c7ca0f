/*
 * Immutable wrapper around one String text, returned unchanged by getText.
 */
package app.extinfo;

public final class TextValue { private final String text; public TextValue(String text){ this.text = text; } public String getText(){ return text; } }

/*
 * Holds one string, set in the constructor and returned by getText. It may be null.
 */
package app.channel.model;

public class TextHolder {

    private String text;

    public TextHolder(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

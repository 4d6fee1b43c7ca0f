/*
 * A class with no fields or methods beyond the default constructor.
 */
package app.channel.model;

public class EmptyPlaceholder {
}

/*
 * Empty class declaring no fields or methods of its own.
 */
package app.model;

public class PlaceholderOne {
}

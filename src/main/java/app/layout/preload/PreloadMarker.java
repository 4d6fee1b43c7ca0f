/*
 * Empty class with no fields and only a default constructor.
 */
package app.layout.preload;

public class PreloadMarker {

    public PreloadMarker() {
        // Default constructor
    }
}

/*
 * Integer constants distinguishing three template types, numbered 0 to 2.
 */
package app.live.event;

public class TemplateType {
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;
}

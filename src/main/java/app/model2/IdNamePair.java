/*
 * Mutable pair of an integer code and its string label, both public.
 */
package app.model2;

public class IdNamePair {

    public int code;

    public String label;

    public IdNamePair(int code, String str) {
        this.code = code;
        this.label = str;
    }
}

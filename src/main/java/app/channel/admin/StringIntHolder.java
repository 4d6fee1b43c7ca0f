package app.channel.admin;

/**
 * A holder of two strings, two ints and a flag.
 */
public class StringIntHolder {

    /**
     * name and label share a type, as do code and level, so swapped arguments still compile.
     */
    public StringIntHolder(String name, int code, String label, int level, boolean enabled) {
        this.name = name;
        this.code = code;
        this.label = label;
        this.level = level;
        this.enabled = enabled;
    }

    public String name;
    public int code;
    public String label;
    public int level;
    public boolean enabled;
}

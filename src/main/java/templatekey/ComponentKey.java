package templatekey;

/** Marks a class that keys a template's component (its delegate's arguments are looked up by it). */
public interface ComponentKey {
}

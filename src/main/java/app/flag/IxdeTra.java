/*
 * Immutable holder for one boolean that is fixed when the object is constructed.
 */
package app.flag;

/**
 * @ClassName: IxdeTra
 */
public final class IxdeTra{

    public final boolean enabled;
    public IxdeTra(boolean enabled) {
        this.enabled = enabled;
    }
}

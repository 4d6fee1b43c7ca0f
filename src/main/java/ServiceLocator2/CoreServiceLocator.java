package ServiceLocator2;

/**
 * The name that some Java callers give the one registry: the lookups are ServiceLocator's.
 */
public final class CoreServiceLocator extends ServiceLocator {
    private CoreServiceLocator() {
    }
}

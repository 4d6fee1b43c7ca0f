package servicemanager;

import ServiceLocator2.ServiceLocator;

/** Service lookups under the name ServiceManager: the one {@link ServiceLocator}. */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        return ServiceLocator.get(type);
    }
}

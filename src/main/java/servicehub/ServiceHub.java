package servicehub;

import ServiceLocator2.ServiceLocator;

/**
 * The service registry under the name ServiceHub: lookups and registrations go to the one
 * {@link ServiceLocator}, also through the nested ProtoManagerFactory.
 */
public final class ServiceHub {
    public static final ServiceHub INSTANCE = new ServiceHub();

    private ServiceHub() {
    }

    public static <T> T getService(Class<T> type) {
        return ServiceLocator.get(type);
    }

    /** Registers each given object under its own class. */
    public void register(Object... services) {
        ServiceLocator.get().register(services);
    }

    public static final class ProtoManagerFactory {
        private ProtoManagerFactory() {
        }

        public static <T> T getService(Class<T> type) {
            return ServiceLocator.get(type);
        }

        public static <T> T get(Class<T> type) {
            return ServiceLocator.get(type);
        }

        public static <T> T create(Class<T> type) {
            return ServiceLocator.get(type);
        }
    }
}

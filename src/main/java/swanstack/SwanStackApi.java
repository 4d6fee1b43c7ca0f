package swanstack;

/** Whether leaving the live page must return to the page stack it came from (and so leave the channel). */
public interface SwanStackApi {
    boolean isNeedBackToSwanStack();
}

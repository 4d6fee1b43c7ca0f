package priletra;

/** Whether the young (teenager) mode is on. */
public interface IPrileTraService {
    boolean isPrileTra();
}

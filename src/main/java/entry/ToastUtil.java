package entry;

/** Keeps where the user entered the channel from (the source of a channel link), for reporting. */
public interface ToastUtil {
    void setEntry(String source);
}

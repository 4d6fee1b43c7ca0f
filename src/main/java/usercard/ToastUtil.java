package usercard;

/** Shows the card (profile popup) of the user on a video slot. */
public interface ToastUtil {
    void showCard(long uid);
}

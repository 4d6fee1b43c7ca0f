package storeaction;

/** Dispatched once the user has accepted the privacy terms and granted the permissions a channel join waits for. */
public class AfterPrivacyAndPermissionAction {
}

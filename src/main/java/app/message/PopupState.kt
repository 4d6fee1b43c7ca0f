package app.message

/** A popup over the chat list is shown or hidden; while shown the list does not scroll to the end. */
class PopupState(val isShowPopup: Boolean)

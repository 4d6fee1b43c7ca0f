package uievent

/** Posted when the collect tag of the chat's guide row is clicked (after the sign-in check). */
class CollectClickEventArgs

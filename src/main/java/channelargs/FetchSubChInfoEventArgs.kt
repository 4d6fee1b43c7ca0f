package channelargs

/** A recharge has gone through: views that show the user's balance or cards reload them. */
class FetchSubChInfoEventArgs

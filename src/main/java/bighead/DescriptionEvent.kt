package bighead

/** The description text to show for the selected gift or big-head strip. */
class DescriptionEvent(val description: String?)

package menuevents

/** Posted when the owner identity report item of the bottom-sheet menu is clicked; subscribers carry out the report. */
class OwnerMenuClickEvent

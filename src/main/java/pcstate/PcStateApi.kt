package pcstate

/** The PC live state smart API, registered among the plug-in's smart APIs. */
interface PcStateApi

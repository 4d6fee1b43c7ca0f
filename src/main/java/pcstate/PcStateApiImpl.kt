package pcstate

/** The plug-in's implementation of [PcStateApi] in the smart API registry. */
class PcStateApiImpl : PcStateApi

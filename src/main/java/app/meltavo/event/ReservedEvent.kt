package app.meltavo.event

/**
 * 空事件类
 */
class ReservedEvent

package bottom

/**
 * 空占位类
 */
class BottomSpareEvent

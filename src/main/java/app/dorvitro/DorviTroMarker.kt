package app.dorvitro

/**
 * 标记接口
 */
interface DorviTroMarker

package zenlevia

/**
 * 空占位类
 */
class ZenleViaSpare

package flavor.placeholder

/**
 * 空的占位类
 */
internal class PlaceholderHolder

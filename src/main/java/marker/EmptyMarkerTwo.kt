package marker

/**
 * 仅 marker
 */
class EmptyMarkerTwo {
}

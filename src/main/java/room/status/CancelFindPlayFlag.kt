/*
 * Holds one mutable isCancelFindPlay flag, set at construction and changeable later.
 */
package room.status

class CancelFindPlayFlag(var isCancelFindPlay: Boolean)

/*
 * Declares an empty class with no members, constructor logic or behaviour.
 */
package com.solvario.giftlib.core.num

class GiftNumberPlaceholder

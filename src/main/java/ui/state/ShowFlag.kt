/*
 * Holds one mutable isShow flag, set at construction and changeable later.
 */
package ui.state

class ShowFlag(var isShow: Boolean)

/*
 * Holds one string constant visible only inside this file.
 */
package app.shield

private const val MENU_INFO = "MenuInfo"

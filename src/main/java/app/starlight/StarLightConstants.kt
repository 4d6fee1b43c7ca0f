/*
 * Private log tag constant, visible only inside this file.
 */
package app.starlight

private const val TAG = "IStarLightYypApi#STARLIGHT#"

/*
 * Memberless class; instances hold no state and differ only by type.
 */
package app.meltavo.holder

class BlankHolder

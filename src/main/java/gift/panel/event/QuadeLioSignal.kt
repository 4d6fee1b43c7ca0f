/*
 * Declares a memberless class whose instances differ only by type and identity.
 */
package gift.panel.event

class QuadeLioSignal

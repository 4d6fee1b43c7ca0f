/*
 * Supplies the receiver provider that gift code gets through the registry.
 */
package gift.provider

import com.solvario.giftlib.core.receiver.ReceiverProvider

interface GiftResourceProvider {

    val receiveProvider: ReceiverProvider
}

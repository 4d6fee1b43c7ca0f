// Stand-in for the host app's service packet codec (com.yy.dreamer.h5protocolservice.impl.PbService): a packet is
// the message uri (4 bytes, big-endian) followed by the protobuf body.
package com.yy.dreamer.h5protocolservice.impl

import java.nio.ByteBuffer

class PbService {
    fun pack(uri: Int, body: ByteArray): ByteArray =
        ByteBuffer.allocate(4 + body.size).putInt(uri).put(body).array()

    /** The packet's uri. */
    fun uriOf(packet: ByteArray): Int = if (packet.size >= 4) ByteBuffer.wrap(packet).int else 0

    /** The packet's protobuf body. */
    fun unpack(packet: ByteArray?): ByteArray =
        if (packet == null || packet.size < 4) ByteArray(0) else packet.copyOfRange(4, packet.size)
}

/*
 * Holds a module id, command id, text and byte payload, and writes the ids and payload into one
 * little-endian byte array behind a fixed-size header. The text is kept for getText but is never
 * written into the bytes. serviceType reads its value from the shared BaseApi instance.
 */
package app.gift.serial;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tv.athena.gift.base.baseapi.BaseApi;
import com.yy.mobile.yyprotocol.core.Uint64;
import tv.athena.live.streambase.services.revenue.ServiceLocator;

public class ServicePacket extends ServiceLocator {
    private String text;
    private byte[] payload;
    private int commandId;
    private int moduleId;

    public ServicePacket(int moduleId, int commandId, String text, byte[] payload) {
        this.text = text;
        this.payload = payload;
        this.commandId = commandId;
        this.moduleId = moduleId;
    }

    public byte[] toBytes() {
        // little-endian 15-byte header followed by the payload
        int totalLen = payload.length + 14 + 1;
        ByteBuffer buffer = ByteBuffer.allocate(totalLen);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(totalLen);

        buffer.putInt(Uint64.toUInt(4041273699L).intValue());
        buffer.putShort((short) 200);
        buffer.put((byte) 10);

        // Both ids are cast to short, so only their low 16 bits are written.
        buffer.putShort((short) moduleId);
        buffer.putShort((short) commandId);

        buffer.put(payload);
        return buffer.array();
    }

    public String getText() {
        return text;
    }

    public int serviceType() {
        return BaseApi.getInstance().serviceType;
    }


}

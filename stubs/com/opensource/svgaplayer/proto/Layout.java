// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * This stub compares by identity and lets its fields be reassigned, while the Wire message in
 * SVGAPlayer has final fields and value equality.
 */
public final class Layout extends MessageNano {
    public Float x;
    public Float y;
    public Float width;
    public Float height;

    public Layout(Float x, Float y, Float width, Float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    Layout() {
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (x != null) out.writeFloat(1, x);
        if (y != null) out.writeFloat(2, y);
        if (width != null) out.writeFloat(3, width);
        if (height != null) out.writeFloat(4, height);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (x != null) size += CodedOutputByteBufferNano.computeFloatSize(1, x);
        if (y != null) size += CodedOutputByteBufferNano.computeFloatSize(2, y);
        if (width != null) size += CodedOutputByteBufferNano.computeFloatSize(3, width);
        if (height != null) size += CodedOutputByteBufferNano.computeFloatSize(4, height);
        return size;
    }

    @Override
    public Layout mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 13: x = in.readFloat(); break;
                case 21: y = in.readFloat(); break;
                case 29: width = in.readFloat(); break;
                case 37: height = in.readFloat(); break;
                default: if (!in.skipField(tag)) return this;
            }
        }
    }
}

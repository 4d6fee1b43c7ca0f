// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
// A vector shape of a frame; the first commit only makes empty lists of them, so it carries no
// fields here and a read one is skipped.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ShapeEntity extends MessageNano {
    @Override
    public void writeTo(CodedOutputByteBufferNano out) {
    }

    @Override
    protected int computeSerializedSize() {
        return 0;
    }

    @Override
    public ShapeEntity mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0 || !in.skipField(tag)) return this;
        }
    }
}

// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
// An audio entry of a movie; the first commit makes only empty lists of them.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class AudioEntity extends MessageNano {
    public String audioKey;

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (audioKey != null) out.writeString(1, audioKey);
    }

    @Override
    protected int computeSerializedSize() {
        return audioKey != null ? CodedOutputByteBufferNano.computeStringSize(1, audioKey) : 0;
    }

    @Override
    public AudioEntity mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) return this;
            if (tag == 10) audioKey = in.readString();
            else if (!in.skipField(tag)) return this;
        }
    }
}

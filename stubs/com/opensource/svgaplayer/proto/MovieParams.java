// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** The canvas size, the frame rate and the frame count of a movie. */
public final class MovieParams extends MessageNano {
    public Float viewBoxWidth;
    public Float viewBoxHeight;
    public Integer fps;
    public Integer frames;

    public MovieParams(Float viewBoxWidth, Float viewBoxHeight, Integer fps, Integer frames) {
        this.viewBoxWidth = viewBoxWidth;
        this.viewBoxHeight = viewBoxHeight;
        this.fps = fps;
        this.frames = frames;
    }

    MovieParams() {
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (viewBoxWidth != null) out.writeFloat(1, viewBoxWidth);
        if (viewBoxHeight != null) out.writeFloat(2, viewBoxHeight);
        if (fps != null) out.writeInt32(3, fps);
        if (frames != null) out.writeInt32(4, frames);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (viewBoxWidth != null) size += CodedOutputByteBufferNano.computeFloatSize(1, viewBoxWidth);
        if (viewBoxHeight != null) size += CodedOutputByteBufferNano.computeFloatSize(2, viewBoxHeight);
        if (fps != null) size += CodedOutputByteBufferNano.computeInt32Size(3, fps);
        if (frames != null) size += CodedOutputByteBufferNano.computeInt32Size(4, frames);
        return size;
    }

    @Override
    public MovieParams mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 13: viewBoxWidth = in.readFloat(); break;
                case 21: viewBoxHeight = in.readFloat(); break;
                case 24: fps = in.readInt32(); break;
                case 32: frames = in.readInt32(); break;
                // Unknown fields are skipped and dropped here, where the real Wire message keeps
                // them and writes them out again.
                default: if (!in.skipField(tag)) return this;
            }
        }
    }
}

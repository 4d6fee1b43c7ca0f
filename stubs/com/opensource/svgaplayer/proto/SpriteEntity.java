// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One layer of the movie: the image it shows and its frames. */
public final class SpriteEntity extends MessageNano {
    /**
     * These fields and the frame list can be changed, unlike the final fields and read-only list
     * of the Wire message in SVGAPlayer.
     */
    public String imageKey;
    public List<FrameEntity> frames;
    public String matteKey;

    public SpriteEntity(String imageKey, List<FrameEntity> frames, String matteKey) {
        this.imageKey = imageKey;
        this.frames = frames != null ? frames : new ArrayList<>();
        this.matteKey = matteKey;
    }

    SpriteEntity() {
        frames = new ArrayList<>();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (imageKey != null) out.writeString(1, imageKey);
        for (FrameEntity frame : frames) out.writeMessage(2, frame);
        if (matteKey != null) out.writeString(3, matteKey);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (imageKey != null) size += CodedOutputByteBufferNano.computeStringSize(1, imageKey);
        for (FrameEntity frame : frames) size += CodedOutputByteBufferNano.computeMessageSize(2, frame);
        if (matteKey != null) size += CodedOutputByteBufferNano.computeStringSize(3, matteKey);
        return size;
    }

    @Override
    public SpriteEntity mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: imageKey = in.readString(); break;
                case 18: FrameEntity frame = new FrameEntity(); in.readMessage(frame); frames.add(frame); break;
                case 26: matteKey = in.readString(); break;
                default: if (!in.skipField(tag)) return this;
            }
        }
    }
}

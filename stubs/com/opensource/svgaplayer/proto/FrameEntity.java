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

/**
 * Unlike the Wire-generated message of SVGAPlayer, this one has mutable fields and a mutable shape
 * list, drops unknown fields when reading, and compares by identity instead of by field values.
 */
public final class FrameEntity extends MessageNano {
    public Float alpha;
    public Layout layout;
    public Transform transform;
    public String clipPath;
    public List<ShapeEntity> shapes;

    public FrameEntity(Float alpha, Layout layout, Transform transform, String clipPath, List<ShapeEntity> shapes) {
        this.alpha = alpha;
        this.layout = layout;
        this.transform = transform;
        this.clipPath = clipPath;
        this.shapes = shapes != null ? shapes : new ArrayList<>();
    }

    FrameEntity() {
        shapes = new ArrayList<>();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (alpha != null) out.writeFloat(1, alpha);
        if (layout != null) out.writeMessage(2, layout);
        if (transform != null) out.writeMessage(3, transform);
        if (clipPath != null) out.writeString(4, clipPath);
        for (ShapeEntity shape : shapes) out.writeMessage(5, shape);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (alpha != null) size += CodedOutputByteBufferNano.computeFloatSize(1, alpha);
        if (layout != null) size += CodedOutputByteBufferNano.computeMessageSize(2, layout);
        if (transform != null) size += CodedOutputByteBufferNano.computeMessageSize(3, transform);
        if (clipPath != null) size += CodedOutputByteBufferNano.computeStringSize(4, clipPath);
        for (ShapeEntity shape : shapes) size += CodedOutputByteBufferNano.computeMessageSize(5, shape);
        return size;
    }

    @Override
    public FrameEntity mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 13: alpha = in.readFloat(); break;
                case 18: layout = new Layout(); in.readMessage(layout); break;
                case 26: transform = new Transform(); in.readMessage(transform); break;
                case 34: clipPath = in.readString(); break;
                case 42: ShapeEntity shape = new ShapeEntity(); in.readMessage(shape); shapes.add(shape); break;
                default: if (!in.skipField(tag)) return this;
            }
        }
    }
}

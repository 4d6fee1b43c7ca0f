// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** The 2D affine matrix a, b, c, d, tx, ty. */
public final class Transform extends MessageNano {
    public Float a;
    public Float b;
    public Float c;
    public Float d;
    public Float tx;
    public Float ty;

    public Transform(Float a, Float b, Float c, Float d, Float tx, Float ty) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }

    Transform() {
    }

    private Float[] values() {
        return new Float[]{a, b, c, d, tx, ty};
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        Float[] v = values();
        for (int i = 0; i < v.length; i++) {
            if (v[i] != null) out.writeFloat(i + 1, v[i]);
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        Float[] v = values();
        for (int i = 0; i < v.length; i++) {
            if (v[i] != null) size += CodedOutputByteBufferNano.computeFloatSize(i + 1, v[i]);
        }
        return size;
    }

    @Override
    public Transform mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 13: a = in.readFloat(); break;
                case 21: b = in.readFloat(); break;
                case 29: c = in.readFloat(); break;
                case 37: d = in.readFloat(); break;
                case 45: tx = in.readFloat(); break;
                case 53: ty = in.readFloat(); break;
                // An unknown field is dropped, whereas the Wire message of SVGAPlayer keeps it and
                // writes it back.
                default: if (!in.skipField(tag)) return this;
            }
        }
    }
}

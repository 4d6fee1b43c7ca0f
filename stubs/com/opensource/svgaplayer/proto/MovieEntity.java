// Stand-in for SVGAPlayer's protocol classes (com.opensource.svgaplayer.proto), which no registry
// here serves: the message of the SVGA 2 movie format, written and read in protobuf wire format
// through protobuf-javanano.
package com.opensource.svgaplayer.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/** A whole movie: version, parameters, images by key, sprites and audio entries. */
public final class MovieEntity extends MessageNano {
    /**
     * Unlike the Wire ProtoAdapter of SVGAPlayer, which also reads and writes streams, this
     * adapter only encodes to and decodes from a byte array.
     */
    public static final Adapter ADAPTER = new Adapter();

    /**
     * These fields and collections can be changed after construction, unlike the final fields and
     * read-only collections of the Wire message in SVGAPlayer.
     */
    public String version;
    public MovieParams params;
    public Map<String, ByteString> images;
    public List<SpriteEntity> sprites;
    public List<AudioEntity> audios;
    private Map<String, Bitmap> decodeImages;

    public MovieEntity(String version, MovieParams params, Map<String, ByteString> images,
                       List<SpriteEntity> sprites, List<AudioEntity> audios) {
        this.version = version;
        this.params = params;
        this.images = images != null ? images : new LinkedHashMap<>();
        this.sprites = sprites != null ? sprites : new ArrayList<>();
        this.audios = audios != null ? audios : new ArrayList<>();
    }

    MovieEntity() {
        this(null, null, null, null, null);
    }

    /** The images decoded, by key, on first use; an entry that is no image is left out. */
    public synchronized Map<String, Bitmap> getDecodeImages() {
        if (decodeImages == null) {
            decodeImages = new LinkedHashMap<>();
            for (Map.Entry<String, ByteString> image : images.entrySet()) {
                byte[] data = image.getValue().toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) decodeImages.put(image.getKey(), bitmap);
            }
        }
        return decodeImages;
    }

    private static int imageEntrySize(String key, ByteString value) {
        return CodedOutputByteBufferNano.computeStringSize(1, key)
                + CodedOutputByteBufferNano.computeBytesSize(2, value.toByteArray());
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (version != null) out.writeString(1, version);
        if (params != null) out.writeMessage(2, params);
        for (Map.Entry<String, ByteString> image : images.entrySet()) {
            out.writeTag(3, 2);
            out.writeRawVarint32(imageEntrySize(image.getKey(), image.getValue()));
            out.writeString(1, image.getKey());
            out.writeBytes(2, image.getValue().toByteArray());
        }
        for (SpriteEntity sprite : sprites) out.writeMessage(4, sprite);
        for (AudioEntity audio : audios) out.writeMessage(5, audio);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (version != null) size += CodedOutputByteBufferNano.computeStringSize(1, version);
        if (params != null) size += CodedOutputByteBufferNano.computeMessageSize(2, params);
        for (Map.Entry<String, ByteString> image : images.entrySet()) {
            int entry = imageEntrySize(image.getKey(), image.getValue());
            size += CodedOutputByteBufferNano.computeTagSize(3) + CodedOutputByteBufferNano.computeRawVarint32Size(entry) + entry;
        }
        for (SpriteEntity sprite : sprites) size += CodedOutputByteBufferNano.computeMessageSize(4, sprite);
        for (AudioEntity audio : audios) size += CodedOutputByteBufferNano.computeMessageSize(5, audio);
        return size;
    }

    @Override
    public MovieEntity mergeFrom(CodedInputByteBufferNano in) throws IOException {
        while (true) {
            int tag = in.readTag();
            switch (tag) {
                case 0: return this;
                case 10: version = in.readString(); break;
                case 18: params = new MovieParams(); in.readMessage(params); break;
                case 26: readImage(in); break;
                case 34: SpriteEntity sprite = new SpriteEntity(); in.readMessage(sprite); sprites.add(sprite); break;
                case 42: AudioEntity audio = new AudioEntity(); in.readMessage(audio); audios.add(audio); break;
                // An unknown field is skipped and lost, while the Wire message keeps unknown
                // fields and writes them back out.
                default: if (!in.skipField(tag)) return this;
            }
        }
    }

    private void readImage(CodedInputByteBufferNano in) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        String key = "";
        byte[] value = new byte[0];
        while (true) {
            int tag = in.readTag();
            if (tag == 0) break;
            if (tag == 10) key = in.readString();
            else if (tag == 18) value = in.readBytes();
            else if (!in.skipField(tag)) break;
        }
        in.popLimit(limit);
        images.put(key, ByteString.of(value, 0, value.length));
    }

    /** Encodes a movie to its bytes and decodes it back. */
    public static final class Adapter {
        public byte[] encode(MovieEntity value) {
            return MessageNano.toByteArray(value);
        }

        public MovieEntity decode(byte[] bytes) throws IOException {
            try {
                return MessageNano.mergeFrom(new MovieEntity(), bytes);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new IOException(e);
            }
        }
    }
}

// Shared base of the protobuf-nano message stand-ins (com.yy.mobile.nano): the generated message
// classes are not available, so each stand-in declares its fields as public Java fields and this
// base writes and parses them with the protobuf-nano runtime. Field numbers follow the field names
// in sorted order (1, 2, 3 ...), the same for writing and parsing. Supported field types: int,
// long, boolean, float, double, String, byte[], nested messages, arrays of these, and maps with
// String/Integer/Long keys and values (as repeated key=1/value=2 entries).
package com.yy.mobile.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FieldMessageNano extends MessageNano {
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();

    private static Field[] fieldsOf(Class<?> type) {
        return FIELDS.computeIfAbsent(type, key -> {
            List<Field> list = new ArrayList<>();
            for (Field field : key.getFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                        && field.getDeclaringClass() != MessageNano.class) {
                    list.add(field);
                }
            }
            // This name order sets the wire numbers: the first public instance field by name is 1,
            // the next 2, and so on, in case-sensitive String order, so renaming or adding a field
            // shifts every later number. Generated protobuf-nano classes instead use fixed numbers
            // from their .proto file.
            list.sort(Comparator.comparing(Field::getName));
            return list.toArray(new Field[0]);
        });
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sizes and writing of single values ----

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Integer) {
            return (Integer) value == 0;
        }
        if (value instanceof Long) {
            return (Long) value == 0L;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        if (value instanceof Float) {
            return Float.floatToIntBits((Float) value) == 0;
        }
        if (value instanceof Double) {
            return Double.doubleToLongBits((Double) value) == 0L;
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length == 0;
        }
        return false;
    }

    private static int sizeOf(int number, Object value) {
        if (value instanceof Integer) {
            return CodedOutputByteBufferNano.computeInt32Size(number, (Integer) value);
        }
        if (value instanceof Long) {
            return CodedOutputByteBufferNano.computeInt64Size(number, (Long) value);
        }
        if (value instanceof Boolean) {
            return CodedOutputByteBufferNano.computeBoolSize(number, (Boolean) value);
        }
        if (value instanceof Float) {
            return CodedOutputByteBufferNano.computeFloatSize(number, (Float) value);
        }
        if (value instanceof Double) {
            return CodedOutputByteBufferNano.computeDoubleSize(number, (Double) value);
        }
        if (value instanceof String) {
            return CodedOutputByteBufferNano.computeStringSize(number, (String) value);
        }
        if (value instanceof byte[]) {
            return CodedOutputByteBufferNano.computeBytesSize(number, (byte[]) value);
        }
        if (value instanceof MessageNano) {
            return CodedOutputByteBufferNano.computeMessageSize(number, (MessageNano) value);
        }
        throw new IllegalArgumentException("unsupported field value " + value.getClass());
    }

    private static void write(CodedOutputByteBufferNano out, int number, Object value) throws IOException {
        if (value instanceof Integer) {
            out.writeInt32(number, (Integer) value);
        } else if (value instanceof Long) {
            out.writeInt64(number, (Long) value);
        } else if (value instanceof Boolean) {
            out.writeBool(number, (Boolean) value);
        } else if (value instanceof Float) {
            out.writeFloat(number, (Float) value);
        } else if (value instanceof Double) {
            out.writeDouble(number, (Double) value);
        } else if (value instanceof String) {
            out.writeString(number, (String) value);
        } else if (value instanceof byte[]) {
            out.writeBytes(number, (byte[]) value);
        } else if (value instanceof MessageNano) {
            out.writeMessage(number, (MessageNano) value);
        } else {
            throw new IllegalArgumentException("unsupported field value " + value.getClass());
        }
    }

    /** A map entry, written as a message with the key as field 1 and the value as field 2. */
    private static final class Entry extends MessageNano {
        Object key;
        Object value;
        final Class<?> keyType;
        final Class<?> valueType;

        Entry(Class<?> keyType, Class<?> valueType) {
            this.keyType = keyType;
            this.valueType = valueType;
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (key != null) {
                size += sizeOf(1, key);
            }
            if (value != null) {
                size += sizeOf(2, value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (key != null) {
                write(out, 1, key);
            }
            if (value != null) {
                write(out, 2, value);
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return this;
                }
                int number = WireFormatNano.getTagFieldNumber(tag);
                if (number == 1) {
                    key = readScalar(in, keyType);
                } else if (number == 2) {
                    value = readScalar(in, valueType);
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }
    }

    private static Object readScalar(CodedInputByteBufferNano in, Class<?> type) throws IOException {
        if (type == int.class || type == Integer.class) {
            return in.readInt32();
        }
        if (type == long.class || type == Long.class) {
            return in.readInt64();
        }
        if (type == boolean.class || type == Boolean.class) {
            return in.readBool();
        }
        if (type == float.class || type == Float.class) {
            return in.readFloat();
        }
        if (type == double.class || type == Double.class) {
            return in.readDouble();
        }
        if (type == String.class) {
            return in.readString();
        }
        if (type == byte[].class) {
            return in.readBytes();
        }
        if (MessageNano.class.isAssignableFrom(type)) {
            try {
                MessageNano message = (MessageNano) type.getDeclaredConstructor().newInstance();
                in.readMessage(message);
                return message;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("unsupported field type " + type);
    }

    private static Class<?>[] mapTypes(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 2 && args[0] instanceof Class && args[1] instanceof Class) {
                return new Class<?>[]{(Class<?>) args[0], (Class<?>) args[1]};
            }
        }
        return new Class<?>[]{String.class, String.class};
    }

    // ---- the message ----

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        Field[] fields = fieldsOf(getClass());
        for (int i = 0; i < fields.length; i++) {
            int number = i + 1;
            Object value = get(fields[i], this);
            if (value == null) {
                continue;
            }
            if (value.getClass().isArray() && !(value instanceof byte[])) {
                for (int j = 0, n = Array.getLength(value); j < n; j++) {
                    Object element = Array.get(value, j);
                    if (element != null) {
                        size += sizeOf(number, element);
                    }
                }
            } else if (value instanceof Map) {
                Class<?>[] types = mapTypes(fields[i]);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Entry e = new Entry(types[0], types[1]);
                    e.key = entry.getKey();
                    e.value = entry.getValue();
                    size += CodedOutputByteBufferNano.computeMessageSize(number, e);
                }
            } else if (!isDefault(value)) {
                size += sizeOf(number, value);
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        Field[] fields = fieldsOf(getClass());
        for (int i = 0; i < fields.length; i++) {
            int number = i + 1;
            Object value = get(fields[i], this);
            if (value == null) {
                continue;
            }
            if (value.getClass().isArray() && !(value instanceof byte[])) {
                for (int j = 0, n = Array.getLength(value); j < n; j++) {
                    Object element = Array.get(value, j);
                    if (element != null) {
                        write(out, number, element);
                    }
                }
            } else if (value instanceof Map) {
                Class<?>[] types = mapTypes(fields[i]);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Entry e = new Entry(types[0], types[1]);
                    e.key = entry.getKey();
                    e.value = entry.getValue();
                    out.writeMessage(number, e);
                }
            } else if (!isDefault(value)) {
                write(out, number, value);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        Field[] fields = fieldsOf(getClass());
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return this;
            }
            int number = WireFormatNano.getTagFieldNumber(tag);
            if (number < 1 || number > fields.length) {
                if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
                continue;
            }
            Field field = fields[number - 1];
            Class<?> type = field.getType();
            // Repeated fields are read one element per tag, which matches the unpacked form that
            // writeTo emits. A packed scalar list, which generated protobuf-nano parsers also
            // accept, is not handled here.
            if (type.isArray() && type != byte[].class) {
                Class<?> elementType = type.getComponentType();
                Object element = readScalar(in, elementType);
                Object old = get(field, this);
                int length = old == null ? 0 : Array.getLength(old);
                Object grown = Array.newInstance(elementType, length + 1);
                if (old != null) {
                    System.arraycopy(old, 0, grown, 0, length);
                }
                Array.set(grown, length, element);
                set(field, this, grown);
            } else if (Map.class.isAssignableFrom(type)) {
                Class<?>[] types = mapTypes(field);
                Entry entry = new Entry(types[0], types[1]);
                in.readMessage(entry);
                Map<Object, Object> map = (Map<Object, Object>) get(field, this);
                if (map == null) {
                    map = new HashMap<>();
                    set(field, this, map);
                }
                // An entry without a key or value puts null into the map here, while generated
                // protobuf-nano map parsing fills in the type's default, such as 0 or an empty
                // string.
                map.put(entry.key, entry.value);
            } else if (MessageNano.class.isAssignableFrom(type)) {
                MessageNano message = (MessageNano) get(field, this);
                if (message == null) {
                    message = (MessageNano) readScalar(in, type);
                    set(field, this, message);
                } else {
                    in.readMessage(message);
                }
            } else {
                set(field, this, readScalar(in, type));
            }
        }
    }

    /** Parses the bytes into the given message. */
    protected static <T extends MessageNano> T parse(T message, byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(message, data);
    }

    /** An empty array of the given message class, as the generated classes' emptyArray() gives. */
    @SuppressWarnings("unchecked")
    protected static <T> T[] empty(Class<T> type) {
        return (T[]) Array.newInstance(type, 0);
    }

}

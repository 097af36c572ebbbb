/*
 * Writes each value as a type byte followed by little-endian data, recursing into lists and maps,
 * and reads the same tags back. encode writes one bare value, while encodeSuccess prefixes byte 0
 * and error and failure replies prefix byte 1, so decode can read a reply only after that byte is
 * skipped. decodeCall reads two bare values in a row. Double padding is counted from the start of
 * the encoded bytes, so reader and writer must agree on where the message starts.
 */
package messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary format, little-endian. Type bytes: 0 null, 1 true, 2 false, 3 int32, 4 int64,
 * 6 float64 (aligned to 8), 7 String, 8 byte[], 12 List, 13 Map. A size below 254 takes one byte,
 * else 254 and 2 bytes, or 255 and 4 bytes.
 */
public final class StandardCallCodec implements CallCodec, MessageCodec {
    public static final StandardCallCodec INSTANCE = new StandardCallCodec();

    @Override
    public ByteBuffer encode(Object message) {
        return message == null ? null : envelope(-1, message);
    }

    @Override
    public Object decode(ByteBuffer message) {
        // order switches the caller's buffer to little-endian before reading, and reading advances
        // its position.
        return message == null ? null : read(message.order(ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public MethodInvocation decodeCall(ByteBuffer call) {
        call.order(ByteOrder.LITTLE_ENDIAN);
        // Arguments are evaluated left to right, so the name is read first. A JSON call fails
        // here: its first byte is '{', which matches no type tag, so read throws
        // IllegalArgumentException.
        return new MethodInvocation((String) read(call), read(call));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return envelope(0, result);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        return envelope(1, code, message, details);
    }

    @Override
    public ByteBuffer encodeFailure(String message, String stackTrace) {
        // A failure is the error envelope with code "error", null details and the stack trace as a
        // fourth value.
        return envelope(1, "error", message, null, stackTrace);
    }

    // A negative envelope writes the values alone.
    private static ByteBuffer envelope(int envelope, Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (envelope >= 0) {
            out.write(envelope);
        }
        for (Object value : values) {
            write(out, value);
        }
        return ByteBuffer.wrap(out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeLittleEndian(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(6);
            // Pads with zeros until the stream length is a multiple of 8. For encode(1.5) the tag
            // sits at offset 0, seven zeros follow and the double fills offsets 8 to 15, 16 bytes
            // in all. A Float is widened and reads back as Double.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLittleEndian(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String) {
            out.write(7);
            // The size counts UTF-8 bytes, not characters: "héllo" has five characters but six
            // bytes.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map) value).size());
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Any other type, such as a Character or an int[], aborts the whole encoding.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int index = 0; index < bytes; index++) {
            // write keeps only the low eight bits of its int, so each step emits the next byte up;
            // 300 over two bytes gives 0x2C then 0x01.
            out.write((int) (value >>> (8 * index)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // 254 and 255 are reserved as markers, so only 0 to 253 fit in one byte; 300 is written as
        // 254, 0x2C, 0x01, and 70000, above 0xffff, as 255 and four bytes.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static Object read(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                // Rounds the position up to the next multiple of 8, so 1 becomes 8 and 8 stays 8.
                // This mirrors the writer's padding when the buffer's index 0 is the start of the
                // encoded bytes.
                in.position((in.position() + 7) & ~7);
                return in.getDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12: {
                int size = readSize(in);
                List list = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    list.add(read(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                // A HashMap keeps no order, and a repeated key keeps only its last value.
                Map map = new HashMap<>();
                for (int index = 0; index < size; index++) {
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted, type " + type);
        }
    }

    private static int readSize(ByteBuffer in) {
        // Masking makes the byte unsigned, so the markers read as 254 and 255 rather than -2 and
        // -1.
        int size = in.get() & 0xff;
        // getChar reads two bytes as an unsigned value up to 65535, matching the writer's 2-byte
        // range; getInt reads the 4-byte form.
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        in.get(bytes);
        return bytes;
    }
}

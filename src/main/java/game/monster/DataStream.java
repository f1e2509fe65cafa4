/*
 * Wraps a byte array in a DataInputStream subclass and offers typed reads that turn IOException
 * into UncheckedIOException, so record loaders read fields without try blocks. Every read advances
 * the one shared position in input, so a loader must read the fields in the record's exact order
 * and widths. A single misread shifts every field after it.
 */
package game.monster;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A big-endian record as the server sends it. No read throws a checked exception; a read past the
 * end throws UncheckedIOException.
 */
public final class DataStream {
    public final Input input;

    public DataStream(byte[] data) {
        this.input = new Input(data);
    }

    public final short readShort() {
        try {
            // Big-endian: the bytes 01 02 read as 258.
            return this.input.readShort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final boolean readBoolean() {
        try {
            return this.input.readBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final byte readByte() {
        try {
            // Signed: the bytes 0x80 to 0xFF come back as -128 to -1.
            return this.input.readByte();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final int readInt() {
        try {
            return this.input.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An 8-byte number.
     */
    public final long readNumber() {
        try {
            return this.input.readLong();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bytes under the record, which also read strings.
     */
    public static final class Input extends DataInputStream {
        Input(byte[] data) {
            super(new ByteArrayInputStream(data));
        }

        /**
         * A string in modified UTF-8 behind its 2-byte length.
         */
        public final String readString() {
            try {
                // readUTF throws UTFDataFormatException, a kind of IOException, on malformed
                // bytes, so that is wrapped the same way as a read past the end.
                return this.readUTF();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}

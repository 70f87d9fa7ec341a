/*
 * Finds a channel string stored in the APK signing block. It locates the ZIP end record, reads the
 * central directory offset from it, and checks the signing block footer just before that offset.
 * It then scans the block's length-prefixed id-value pairs for CHANNEL_BLOCK_ID. A malformed
 * length, missing magic or failed read gives null instead of an exception.
 */
package com.calvira.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads a channel written into the installed APK's signing block (v2 scheme) as an id-value pair,
 * the way Tencent-style v2 channel packaging does it. The signing block sits right before the ZIP
 * central directory, so the channel survives v2 signature verification.
 */
public class ChannelReaderV2 {

    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * @return the channel, or null when the APK carries none or cannot be read
     */
    public static String readChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = findCentralDirOffset(apk);
            // Under 32 bytes there is no room for the 8-byte leading size and the 24-byte footer;
            // the -1 for a missing end record also ends here.
            if (centralDirOffset < 32) {
                return null;
            }
            // Footer of the signing block: block size (8 bytes) and magic (16 bytes).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            // The stored size counts everything after the leading 8-byte size field, footer
            // included. Example: a central directory at 10000 with size 4096 gives a block start
            // of 5896. The pairs are then read from 5904 for 4072 bytes and end at 9976, where the
            // footer begins.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // The id-value pairs lie between the leading size field and the footer.
            ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                // pairLength counts the 4-byte id plus the value. A pair that would run past the
                // block ends the search with null; a blockSize under 24 already failed as a
                // negative read length.
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Finds the end-of-central-directory record, which may be followed by a ZIP comment of up to
     * 65535 bytes, and returns the central directory offset stored in it; -1 when there is none.
     */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileLength = apk.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        // Reading 22 + 65535 = 65557 bytes, or the whole file if it is shorter, covers every
        // possible start of the end record.
        int searchLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(apk, fileLength - searchLength, searchLength);
        // Scanning backwards from the last possible start finds the record nearest the end first.
        for (int pos = searchLength - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE) {
                // Bytes 16 to 19 of the record hold the central directory offset; the mask reads
                // them as an unsigned 32-bit value.
                return tail.getInt(pos + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        // ZIP and signing block fields are little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

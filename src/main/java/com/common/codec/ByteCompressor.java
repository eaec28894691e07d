/*
 * Compresses a byte array into one in-memory GZIP stream, header and trailer included.
 */
package com.common.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP (java.util.zip), so the receiver unpacks with any GZIP reader.
 */
public final class ByteCompressor {

    private ByteCompressor() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close() finishes deflating and writes the GZIP trailer; reading out before this gives
        // truncated data.
        gzip.close();
        return out.toByteArray();
    }
}

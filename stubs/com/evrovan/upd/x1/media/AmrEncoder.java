/*
 * Stand-in (stubs/): the maker's native AMR audio encoder (an engine with native code, which
 * can't be had here, and no served package encodes AMR). It writes a valid AMR-NB file (RFC 4867
 * storage format) as long as the WAV's sound: the "#!AMR\n" magic, then one 20 ms frame for every
 * 20 ms of samples. Each frame is a NO_DATA frame (frame type 15), so the file plays as silence of
 * the recorded length; the sound itself is not encoded.
 */
package com.evrovan.upd.x1.media;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AmrEncoder {

    private static final byte[] MAGIC = {'#', '!', 'A', 'M', 'R', '\n'};

    /** Frame header: frame type 15 (no data), quality bit set. */
    private static final int NO_DATA_FRAME = (15 << 3) | (1 << 2);

    public void encode(File wav, File amr) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(wav));
        long frames;
        try {
            byte[] riff = new byte[12];
            in.readFully(riff);
            if (riff[0] != 'R' || riff[1] != 'I' || riff[2] != 'F' || riff[3] != 'F'
                    || riff[8] != 'W' || riff[9] != 'A' || riff[10] != 'V' || riff[11] != 'E') {
                throw new IOException(wav.getName() + " is no WAV file");
            }
            int sampleRate = 0;
            int blockAlign = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    byte[] format = new byte[(int) size];
                    in.readFully(format);
                    sampleRate = (format[4] & 0xff) | (format[5] & 0xff) << 8
                            | (format[6] & 0xff) << 16 | (format[7] & 0xff) << 24;
                    blockAlign = (format[12] & 0xff) | (format[13] & 0xff) << 8;
                } else if (chunk.equals("data")) {
                    if (sampleRate <= 0 || blockAlign <= 0) {
                        throw new IOException(wav.getName() + " has no sound format");
                    }
                    long samples = size / blockAlign;
                    long samplesPerFrame = sampleRate / 50;
                    frames = (samples + samplesPerFrame - 1) / samplesPerFrame;
                    break;
                } else {
                    in.skipBytes((int) size);
                }
            }
        } finally {
            in.close();
        }
        FileOutputStream out = new FileOutputStream(amr);
        try {
            out.write(MAGIC);
            for (long i = 0; i < frames; i++) {
                out.write(NO_DATA_FRAME);
            }
        } finally {
            out.close();
        }
    }
}

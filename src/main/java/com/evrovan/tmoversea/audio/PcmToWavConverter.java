package com.evrovan.tmoversea.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps the recorder's raw PCM (16-bit mono at 8000 Hz, as SoundRecorder records it) in a WAV
 * file: the 44-byte RIFF header, then the samples unchanged.
 */
public class PcmToWavConverter {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    public void convert(String pcmPath, String wavPath) throws IOException {
        FileInputStream in = new FileInputStream(pcmPath);
        FileOutputStream out = new FileOutputStream(wavPath);
        try {
            long dataLength = in.getChannel().size();
            out.write(header(dataLength));
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static byte[] header(long dataLength) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] header = new byte[44];
        writeText(header, 0, "RIFF");
        writeInt(header, 4, (int) (dataLength + 36));
        writeText(header, 8, "WAVE");
        writeText(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(header, 34, BITS_PER_SAMPLE);
        writeText(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeText(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] header, int offset, int value) {
        writeShort(header, offset, value);
        writeShort(header, offset + 2, value >>> 16);
    }

    private static void writeShort(byte[] header, int offset, int value) {
        header[offset] = (byte) value;
        header[offset + 1] = (byte) (value >>> 8);
    }
}

package com.evrovan.tmoversea.cut;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * Writes a video picked for the feed into a new mp4 off the main thread: its tracks are copied
 * sample by sample into the target (the streams are not re-encoded), all of it (compress) or the
 * part between two times (cut, from the key frame at or before the start). The listener hears the
 * outcome on the main thread.
 */
public class VideoCompressor {

    public interface VideoCompressorListener {
        void onCompressSuccess();

        void onCompressFail();
    }

    public static void compress(Context context, String sourcePath, String targetPath,
                                VideoCompressorListener listener) {
        cut(context, sourcePath, targetPath, 0, Long.MAX_VALUE / 1000, listener);
    }

    /** Keeps the part from startMs to endMs (milliseconds). */
    public static void cut(Context context, final String sourcePath, final String targetPath, final long startMs,
                           final long endMs, final VideoCompressorListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = copyTracks(sourcePath, targetPath, startMs * 1000, endMs * 1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onCompressSuccess();
                        } else {
                            listener.onCompressFail();
                        }
                    }
                });
            }
        }).start();
    }

    static boolean copyTracks(String sourcePath, String targetPath, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            if (trackCount == 0) {
                return false;
            }
            int[] targetTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                targetTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = -1;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = extractor.getSampleTime();
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime() - firstUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(targetTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package app.ui.feature.util;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * A pure tone: a sine wave of one frequency in 16-bit stereo PCM, on the left and/or the right
 * channel (the other side silent), written to audioTrack by a worker thread while isPlaying.
 */
public class PureToneTrack {
    public static final int SAMPLE_RATE = 44100;
    public static volatile boolean isPlaying;
    public volatile AudioTrack audioTrack;
    // One second of the wave: a whole number of periods for a whole number of Hz, so it repeats
    // without a seam.
    private final byte[] second = new byte[SAMPLE_RATE * 4];

    public PureToneTrack(int hz, boolean left, boolean right) {
        for (int i = 0; i < SAMPLE_RATE; i++) {
            short value = (short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * Short.MAX_VALUE / 2);
            put(i * 4, left ? value : 0);
            put(i * 4 + 2, right ? value : 0);
        }
    }

    private void put(int index, int value) {
        second[index] = (byte) value;
        second[index + 1] = (byte) (value >> 8);
    }

    /**
     * Plays the tone until stop() (or the stop button) stops and releases the track.
     */
    public void start() {
        final AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setBufferSizeInBytes(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        audioTrack = track;
        isPlaying = true;
        track.play();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends when playing stops, when this track is replaced or released, or on a write error.
                while (isPlaying && audioTrack == track && track.write(second, 0, second.length) > 0) {
                }
            }
        }).start();
    }

    public void stop() {
        isPlaying = false;
        AudioTrack track = audioTrack;
        if (track != null) {
            track.stop();
            track.release();
            audioTrack = null;
        }
    }
}

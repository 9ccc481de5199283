// Robolectric shadow standing in for the platform's media extractor (host's part; not the real
// demuxer, which no host here has): it reads an MP4 file's tracks and samples with the isoparser
// library (org.mp4parser). Only what the audio/video separation screen calls.
package stubs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.CompositionTimeToSample;
import org.mp4parser.boxes.iso14496.part12.SampleTableBox;
import org.mp4parser.boxes.iso14496.part12.TimeToSampleBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Implements(MediaExtractor.class)
public class ShadowMediaExtractor {
    /** MIME subtypes of the sample entries' four-character codes; others keep their code. */
    private static final Map<String, String> SUBTYPES = Map.of("avc1", "avc", "avc3", "avc", "hvc1", "hevc",
            "hev1", "hevc", "mp4a", "mp4a-latm");

    /** One track: its format and, per sample, where its bytes lie, its time (µs) and whether it is a sync sample. */
    private static class Track {
        MediaFormat format;
        long[] offsets;
        int[] sizes;
        long[] times;
        boolean[] sync;
        /** The sample the track is at; kept while the track is unselected. */
        int next;
        boolean selected;
    }

    private final List<Track> tracks = new ArrayList<>();
    private FileChannel file;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        try (IsoFile iso = new IsoFile(path)) {
            if (iso.getMovieBox() == null) {
                throw new IOException("Failed to instantiate extractor.");
            }
            for (TrackBox box : iso.getMovieBox().getBoxes(TrackBox.class)) {
                tracks.add(read(box));
            }
        }
        file = FileChannel.open(Paths.get(path));
    }

    private static Track read(TrackBox box) {
        SampleTableBox table = box.getSampleTableBox();
        long timescale = box.getMediaBox().getMediaHeaderBox().getTimescale();
        int count = (int) table.getSampleSizeBox().getSampleCount();
        Track track = new Track();
        track.offsets = new long[count];
        track.sizes = new int[count];
        track.times = new long[count];
        track.sync = new boolean[count];

        long[] chunks = table.getChunkOffsetBox().getChunkOffsets();
        long[] perChunk = table.getSampleToChunkBox().blowup(chunks.length);
        for (int chunk = 0, sample = 0; chunk < chunks.length; chunk++) {
            long offset = chunks[chunk];
            for (int i = 0; i < perChunk[chunk] && sample < count; i++, sample++) {
                track.sizes[sample] = (int) table.getSampleSizeBox().getSampleSizeAtIndex(sample);
                track.offsets[sample] = offset;
                offset += track.sizes[sample];
            }
        }

        // Presentation times: decoding times plus the composition offsets, where the track has them.
        long[] durations = TimeToSampleBox.blowupTimeToSamples(table.getTimeToSampleBox().getEntries());
        CompositionTimeToSample composition = table.getCompositionTimeToSample();
        int[] shifts = composition == null ? new int[count] : CompositionTimeToSample.blowupCompositionTimes(composition.getEntries());
        long decoded = 0;
        for (int i = 0; i < count; i++) {
            track.times[i] = (decoded + shifts[i]) * 1000000 / timescale;
            decoded += durations[i];
        }

        if (table.getSyncSampleBox() == null) {
            Arrays.fill(track.sync, true);
        } else {
            for (long number : table.getSyncSampleBox().getSampleNumber()) {
                track.sync[(int) number - 1] = true;
            }
        }

        String handler = box.getMediaBox().getHandlerBox().getHandlerType();
        String type = table.getSampleDescriptionBox().getSampleEntry().getType();
        String kind = handler.equals("vide") ? "video/" : handler.equals("soun") ? "audio/" : "application/";
        track.format = new MediaFormat();
        track.format.setString(MediaFormat.KEY_MIME, kind + SUBTYPES.getOrDefault(type, type));
        // As the platform's MP4 extractor: a buffer of this size holds any sample of the track.
        track.format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, Arrays.stream(track.sizes).max().orElse(0));
        if (kind.equals("video/") && decoded > 0) {
            track.format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(count * (float) timescale / decoded));
        }
        return track;
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return new MediaFormat(tracks.get(index).format);
    }

    @Implementation
    protected void selectTrack(int index) {
        tracks.get(index).selected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        tracks.get(index).selected = false;
    }

    /** Puts each selected track at its last sync sample not after timeUs (its first, when none is); any mode. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (Track track : tracks) {
            if (track.selected) {
                track.next = 0;
                for (int i = 0; i < track.times.length && track.times[i] <= timeUs; i++) {
                    track.next = track.sync[i] ? i : track.next;
                }
            }
        }
    }

    /** The selected track whose next sample comes first, or null when they are all at their end. */
    private Track current() {
        Track first = null;
        for (Track track : tracks) {
            if (track.selected && track.next < track.times.length
                    && (first == null || track.times[track.next] < first.times[first.next])) {
                first = track;
            }
        }
        return first;
    }

    /** Puts the current sample into buffer from offset (position offset, limit its end); -1 at the end. */
    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        Track track = current();
        if (track == null) {
            return -1;
        }
        int size = track.sizes[track.next];
        buffer.clear().position(offset).limit(offset + size);
        try {
            for (long at = track.offsets[track.next]; buffer.hasRemaining(); ) {
                int read = file.read(buffer, at);
                if (read < 0) {
                    return -1;
                }
                at += read;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        buffer.position(offset);
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        Track track = current();
        return track == null ? -1 : track.times[track.next];
    }

    @Implementation
    protected int getSampleFlags() {
        Track track = current();
        return track == null ? -1 : track.sync[track.next] ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected boolean advance() {
        Track track = current();
        if (track == null) {
            return false;
        }
        track.next++;
        return current() != null;
    }

    @Implementation
    protected void release() {
        tracks.clear();
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

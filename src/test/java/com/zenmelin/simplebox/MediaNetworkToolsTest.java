/*
 * Drives the audio/video separation, ping, IP query and pure tone screens through Robolectric.
 * Separation tests write an MP4 resource to external storage, pick it by file Uri, and compare the
 * written output files with sample dumps kept as resources. The pure tone tests rely on a
 * ShadowAudioTrack listener, registered in setUp, that records the first block each track writes
 * into played. The helpers channel and signChanges then pull one channel out of those bytes and
 * measure its frequency. IP queries go to the stub server started before each test.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;

import com.zenmelin.simplebox.ui.activity.FunctionAudioAndVideoSeparationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionIPAddressQueryActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPureToneTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ui.feature.util.PureToneTrack;
import stubs.StubServer;

/** The media and network tools (audio/video separation, ping, IP query, pure tone) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaNetworkToolsTest {
    /** The first block of samples each AudioTrack received. */
    private final Map<AudioTrack, byte[]> played = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        StubServer.start();
        // putIfAbsent keeps only a track's first block, so later writes of the same tone cannot
        // replace the recorded second.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.putIfAbsent(track, data));
    }

    private static byte[] resource(String name) throws Exception {
        // Resources are read from /media/ on the test classpath; a missing one makes the test
        // fail.
        try (InputStream in = MediaNetworkToolsTest.class.getResourceAsStream("/media/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void separationWritesTheVideoTrackWithoutTheAudio() throws Exception {
        // A 0.5 s H.264 + AAC clip made with ffmpeg; the .bin files are its tracks' samples as ffmpeg
        // reads them (-c copy -f data).
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        Files.write(video.toPath(), resource("clip.mp4"));

        FunctionAudioAndVideoSeparationActivity screen = Robolectric.buildActivity(FunctionAudioAndVideoSeparationActivity.class).setup().get();
        screen.separateButton.performClick();
        // Separating before choosing a video only shows a toast.
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());
        screen.pathText.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker must be limited to video types.
        assertEquals("video/*", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("视频地址：" + video.getPath(), screen.pathText.getText().toString());

        screen.separateButton.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> screen.resultText.getText().length() > 0);
        // Outputs are written next to the source and named after it, with _noAudio.mp4 and
        // _noVideo.mp3 appended.
        File noAudio = new File(video.getParent(), "clip_noAudio.mp4");
        File noVideo = new File(video.getParent(), "clip_noVideo.mp3");
        assertEquals("无音频视频地址：" + noAudio.getPath() + "\n无视频音频地址：" + noVideo.getPath(), screen.resultText.getText().toString());
        assertFalse(loading.isShowing());
        // Robolectric's muxer writes the raw samples it is given: all the video's and all the audio's.
        assertArrayEquals(resource("clip-video-samples.bin"), Files.readAllBytes(noAudio.toPath()));
        assertArrayEquals(resource("clip-audio-samples.bin"), Files.readAllBytes(noVideo.toPath()));
    }

    @Test
    public void separationKeepsAnUppercaseMp4AndCopiesALargeKeyFrame() throws Exception {
        // The clip with its first video frame made 150 000 bytes, as in a high-resolution video:
        // the frame is put in a box at the end, and the track's first sample size (stsz, at 6111)
        // and chunk offset (stco, at 6147) point there. Named as some cameras name their files.
        byte[] clip = resource("clip.mp4");
        byte[] frame = new byte[150000];
        Arrays.fill(frame, (byte) 7);
        // The appended box is a 4-byte big-endian size (8 header bytes plus the frame), the type
        // "free", then the frame. The buffer is sized to hold exactly that after the clip.
        ByteBuffer file = ByteBuffer.allocate(clip.length + 8 + frame.length).put(clip).putInt(8 + frame.length).put("free".getBytes()).put(frame);
        // The original first sample size is read before it is overwritten, so the expected output
        // can skip the original first frame.
        int first = file.getInt(6111);
        // ByteBuffer writes big-endian, as MP4 box fields are. The new chunk offset, clip.length +
        // 8, is the first byte after the free box header.
        file.putInt(6111, frame.length).putInt(6147, clip.length + 8);
        File video = new File(Environment.getExternalStorageDirectory(), "BIG.MP4");
        Files.write(video.toPath(), file.array());

        FunctionAudioAndVideoSeparationActivity screen = Robolectric.buildActivity(FunctionAudioAndVideoSeparationActivity.class).setup().get();
        screen.pathText.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        screen.separateButton.performClick();
        Await.until(() -> screen.resultText.getText().length() > 0);
        File noAudio = new File(video.getParent(), "BIG_noAudio.mp4");
        assertTrue(screen.resultText.getText().toString().startsWith("无音频视频地址：" + noAudio.getPath() + "\n"));
        // The source file must be left unchanged.
        assertArrayEquals(file.array(), Files.readAllBytes(video.toPath()));
        byte[] samples = resource("clip-video-samples.bin");
        // The expected output is the large frame followed by every original sample after the
        // first. If first were 2000, it would hold 150000 + samples.length − 2000 bytes.
        ByteBuffer expected = ByteBuffer.allocate(frame.length + samples.length - first).put(frame).put(samples, first, samples.length - first);
        assertArrayEquals(expected.array(), Files.readAllBytes(noAudio.toPath()));
    }

    @Test
    public void pingShowsTheSystemPingsReply() {
        FunctionPingActivity screen = Robolectric.buildActivity(FunctionPingActivity.class).setup().get();
        screen.pingButton.performClick();
        // Pinging with an empty address only shows a toast.
        assertEquals("请输入IP地址", ShadowToast.getTextOfLatestToast());
        screen.addressEdit.setText("127.0.0.1");
        screen.pingButton.performClick();
        Await.until(() -> screen.resultEdit.getText().length() > 0);
        String reply = screen.resultEdit.getText().toString();
        // Both fragments come from the system ping output, and "1 received" shows that a single
        // reply came back.
        assertTrue(reply, reply.contains("bytes from 127.0.0.1") && reply.contains("1 received"));
    }

    private static String queryIp(String ip) {
        FunctionIPAddressQueryActivity screen = Robolectric.buildActivity(FunctionIPAddressQueryActivity.class).setup().get();
        screen.ipInput.setText(ip);
        screen.findViewById(R.id.bt_query).performClick();
        // Waits for the background query to fill the result view.
        Await.until(() -> screen.resultText.getText().length() > 0);
        return screen.resultText.getText().toString();
    }

    @Test
    public void ipQueryShowsThePlaceOfTheAddress() {
        // The stand-in answers in GBK, as the real site does.
        assertEquals("江苏省南京市 信风网络", queryIp("114.114.114.114"));
    }

    /** Plays the typed frequency from the screen's button; returns the track then playing. */
    private static AudioTrack play(FunctionPureToneTestActivity screen, String hz) {
        screen.hzInput.setText(hz);
        screen.playButton.performClick();
        // The track belongs to the screen's current toneTrack, which is replaced each time the
        // tone is restarted.
        return screen.toneTrack.audioTrack;
    }

    /** The samples of one channel (0 left, 1 right) of 16-bit stereo PCM. */
    private static short[] channel(byte[] pcm, int side) {
        short[] samples = new short[pcm.length / 4];
        for (int i = 0; i < samples.length; i++) {
            // Each frame is 4 little-endian bytes: left low, left high, right low, right high. The
            // low byte is masked to stop sign extension, while the shifted high byte keeps the
            // sign. For example, 0x34 and 0x12 give 0x1234 = 4660.
            samples[i] = (short) ((pcm[i * 4 + side * 2] & 0xff) | (pcm[i * 4 + side * 2 + 1] << 8));
        }
        return samples;
    }

    private static int signChanges(short[] samples) {
        int changes = 0;
        for (int i = 1; i < samples.length; i++) {
            // Zero counts as non-negative, so a silent channel gives 0 changes.
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                changes++;
            }
        }
        return changes;
    }

    private byte[] awaitPlayed(AudioTrack track) {
        // Blocks until the listener has seen this track write its first block.
        Await.until(() -> played.containsKey(track));
        return played.get(track);
    }

    @Test
    public void pureToneTestPlaysTheFrequencyOnTheTickedChannel() {
        FunctionPureToneTestActivity screen = Robolectric.buildActivity(FunctionPureToneTestActivity.class).setup().get();
        screen.playButton.performClick();
        assertEquals("请输入Hz", ShadowToast.getTextOfLatestToast());
        screen.hzInput.setText("440");
        screen.playButton.performClick();
        assertEquals("请选择声道", ShadowToast.getTextOfLatestToast());
        // The Hz is checked before the channel, and neither failure creates a track.
        assertNull(screen.toneTrack);

        screen.leftCheck.performClick();
        screen.playButton.performClick();
        AudioTrack track = screen.toneTrack.audioTrack;
        assertEquals("停止播放", screen.playButton.getText().toString());
        byte[] second = awaitPlayed(track);
        // One second of 16-bit stereo takes SAMPLE_RATE × 4 bytes.
        assertEquals(PureToneTrack.SAMPLE_RATE * 4, second.length);
        // One second of 440 Hz crosses zero twice a period.
        int changes = signChanges(channel(second, 0));
        // 440 periods × 2 crossings = 880. The ±2 allows for the phase at the start and end of the
        // block.
        assertTrue(String.valueOf(changes), Math.abs(changes - 880) <= 2);
        // The unticked right channel must be all zero.
        assertArrayEquals(new short[PureToneTrack.SAMPLE_RATE], channel(second, 1));

        screen.playButton.performClick();
        assertEquals("开始播放", screen.playButton.getText().toString());
        assertNull(screen.toneTrack);
        assertFalse(PureToneTrack.isPlaying);
        // Stopping releases the track, which leaves it uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    // The rules: IP query of an empty or malformed address; pure tone channel switch.

    @Test
    public void ipQueryOfAnEmptyOrMalformedAddress() {
        // Sent as typed: an empty address asks for the caller's own (here the loopback address).
        assertEquals("本机地址", queryIp(""));
        // Covers an octet out of range and an address that is not numeric.
        assertEquals("无效的IP地址", queryIp("1.2.3.999"));
        assertEquals("无效的IP地址", queryIp("abc"));
    }

    @Test
    public void pureToneChannelSwitch() {
        FunctionPureToneTestActivity screen = Robolectric.buildActivity(FunctionPureToneTestActivity.class).setup().get();
        screen.leftCheck.performClick();
        AudioTrack leftOnly = play(screen, "1000");
        short[] left = channel(awaitPlayed(leftOnly), 0);

        // Ticking a box while playing replays on the new channels.
        screen.rightCheck.performClick();
        // Ticking a box while playing replaces toneTrack with a new track.
        AudioTrack both = screen.toneTrack.audioTrack;
        byte[] second = awaitPlayed(both);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, leftOnly.getState());
        // Both channels must carry exactly the samples the left-only track played.
        assertArrayEquals(left, channel(second, 0));
        assertArrayEquals(left, channel(second, 1));

        // Unticking left leaves only the right channel playing, on yet another track.
        screen.leftCheck.performClick();
        second = awaitPlayed(screen.toneTrack.audioTrack);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, both.getState());
        assertArrayEquals(new short[PureToneTrack.SAMPLE_RATE], channel(second, 0));
        assertArrayEquals(left, channel(second, 1));

        screen.playButton.performClick();
        // Stopping clears toneTrack.
        assertNull(screen.toneTrack);
    }
}

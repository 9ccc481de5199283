/*
 * Lets the user pick a video, resolves it to a file path, then splits it on a background thread
 * into a video-only file and an audio-only file using MediaExtractor and MediaMuxer. getImagePath
 * launches the picker with request code 1, and onActivityResult turns the returned URI into a path
 * stored in videoPath. The button handler set up in onCreate reads that shared field, shows a
 * loading dialog and starts a worker thread. The worker copies the samples of each audio or video
 * track into a muxer of its own. It then posts either the output paths or a failure toast back to
 * the UI thread, and both of those paths dismiss the dialog.
 */
package com.zenmelin.simplebox.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.zenmelin.simplebox.R;

import app.ui.feature.util.AppUtils;
import app.ui.base.BaseActivity;
import app.common.util.text.StringUtils;
import app.common.helper.AppHelper;

import widget.dialog.loading.LoadingDialog;

/**
 * 实现视频音频拆分
 */
public class FunctionAudioAndVideoSeparationActivity extends BaseActivity{
    public Button separateButton;
    public TextView pathText;
    public TextView resultText;
    /**
     * Written only by onActivityResult and null until a pick succeeds. The separate button refuses
     * to run while it is null, and both the worker thread and its result runnable read it.
     */
    public String videoPath;

    public void getImagePath(View view) {
        // The request code 1 passed below must match the check in onActivityResult, or the picked
        // video is ignored.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(pickIntent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves videoPath and the label unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String pickedPath = null;
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // With no scheme, or with the file scheme, the URI path already is the
                    // filesystem path.
                    if (scheme == null) {
                        pickedPath = uri.getPath();
                    } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                        pickedPath = uri.getPath();
                    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        // For content URIs the path is read from the DATA column of the provider
                        // row. A scheme other than these three leaves pickedPath null.
                        Cursor cursor =getContentResolver().query(
                                uri,
                                new String[]{MediaStore.Video.Media.DATA},
                                null,
                                null,
                                null);
                        if (null != cursor) {
                            if (cursor.moveToFirst()) {
                                // Images and Video DATA are the same MediaColumns name, so this
                                // finds the projected column. A missing column gives -1 and leaves
                                // the path null.
                                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                if (index > -1) {
                                    pickedPath = cursor.getString(index);
                                }
                            }
                            cursor.close();
                        }
                    }
                }
                // Assigned even when null, so a pick whose path cannot be resolved clears the
                // earlier one, and the label then ends in the text "null".
                videoPath=pickedPath;
                pathText.setText(StringUtils.newBuilder("视频地址：").append(videoPath).toString());

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_audio_and_video_separation);
        setTitleBar("音视频分离", null);
        pathText=findViewById(R.id.tv_path);
        separateButton=findViewById(R.id.bt_separate);
        resultText=findViewById(R.id.tv_result);
        separateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a path there is nothing to extract, so no dialog or thread is started.
                if (videoPath==null){
                    AppUtils.showToast("请先选择视频");
                    return;
                }

                // The dialog is captured by the worker's runnables. Both the failure runnable and
                // the success runnable dismiss it on the UI thread.
                LoadingDialog loadingDialog=AppHelper.showLoading(FunctionAudioAndVideoSeparationActivity.this,"分离中");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Declared outside the try block so that the finally block can release it.
                        MediaExtractor mediaExtractor = null;
                        // Both output names come from the source path by replacing its extension,
                        // whatever its case, or by appending to a name without one. For example,
                        // /a/b.mp4 or /a/b.MP4 gives /a/b_noAudio.mp4 and /a/b_noVideo.mp3, so an
                        // output never is the source itself. The result text recomputes the same
                        // names, so both places must change together.
                        String noAudioVideoPath = videoPath.replaceFirst("(\\.[^./]*)?$", "_noAudio.mp4");
                        String noVideoAudioPath = videoPath.replaceFirst("(\\.[^./]*)?$", "_noVideo.mp3");

                        File noAudioFile = new File(noAudioVideoPath);
                        File noVideoFile = new File(noVideoAudioPath);

                        // 删除已存在的文件，重新创建
                        try {
                            // Each output is deleted and recreated as an empty file before
                            // extraction. An IOException here is only logged, and extraction still
                            // goes ahead.
                            if (noAudioFile.exists()) {
                                noAudioFile.delete(); // 删除已存在的文件
                            }
                            noAudioFile.createNewFile(); // 重新创建文件
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (noVideoFile.exists()) {
                                noVideoFile.delete(); // 删除已存在的文件
                            }
                            noVideoFile.createNewFile(); // 重新创建文件
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            mediaExtractor = new MediaExtractor();
                            // An unreadable or unsupported source throws IOException here, which
                            // jumps to the failure branch.
                            mediaExtractor.setDataSource(videoPath);
                            MediaFormat audioFormat = null;
                            MediaFormat videoFormat = null;

                            Log.e("TAG", "==========getTrackCount()===================" + mediaExtractor.getTrackCount());
                            // Every track is visited once. A track whose MIME type starts with
                            // audio or video is copied out in its own pass, and other tracks are
                            // skipped.
                            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                                if (mime.startsWith("audio")) {
                                    //记录原视频音轨头部帧位置
                                    // The buffer holds the track's largest sample, as the extractor
                                    // reports it; 100 KB where it reports none.
                                    ByteBuffer buffer = ByteBuffer.allocate(mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024*100));
                                    // Reads the first two sample times to measure the spacing of
                                    // audio frames. For example, AAC at 44100 Hz with 1024-sample
                                    // frames gives times 0 and 23219, so sampleStep is 23219 µs.
                                    mediaExtractor.selectTrack(i);
                                    mediaExtractor.readSampleData(buffer, 0);
                                    long firstSampleTime = mediaExtractor.getSampleTime();
                                    mediaExtractor.advance();
                                    long secondSampleTime = mediaExtractor.getSampleTime();

                                    // abs keeps the step positive if the second timestamp is the
                                    // smaller one.
                                    long sampleStep = Math.abs(secondSampleTime - firstSampleTime);
                                    mediaExtractor.unselectTrack(i);

                                    mediaExtractor.selectTrack(i);
                                    // Back to the track's first sample, which the probe above read.
                                    mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    Log.e("TAG","==============frameRate111=============="+sampleStep );
                                    audioFormat = mediaFormat;
                                    MediaMuxer mediaMuxer = new MediaMuxer(noVideoAudioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                    int writeAudioIndex = mediaMuxer.addTrack(audioFormat);
                                    mediaMuxer.start();

                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    // The step is added before each write, so the first written
                                    // sample is stamped with sampleStep rather than 0. With a step
                                    // of 23219 the samples get 23219, 46438 and so on.
                                    info.presentationTimeUs = 0;

                                    while(true){
                                        int sampleSize = mediaExtractor.readSampleData(buffer, 0);
                                        // readSampleData returns -1 once the selected track is
                                        // exhausted, and the loop also stops on an empty sample.
                                        if (sampleSize <= 0) {
                                            break;
                                        }
                                        info.offset = 0;
                                        info.size = sampleSize;
                                        // The extractor flags, including the sync-sample flag, are
                                        // passed to the muxer unchanged.
                                        info.flags = mediaExtractor.getSampleFlags();
                                        info.presentationTimeUs += sampleStep; // 在当前音轨，没有画面帧，所以每次写入的时间我们用上面计算出来的时间累加

                                        mediaMuxer.writeSampleData(writeAudioIndex, buffer, info);
                                        mediaExtractor.advance();
                                    }
                                    // Unselecting the track ensures that a later pass reads only
                                    // its own track.
                                    mediaExtractor.unselectTrack(i);

                                    // stop finishes the output file. The muxer is released before
                                    // the loop moves on.
                                    mediaMuxer.stop();
                                    mediaMuxer.release();
                                }

                                if (mime.startsWith("video")) {
                                    mediaExtractor.selectTrack(i);
                                    videoFormat = mediaFormat;

                                    // Each video frame is stamped one frame duration apart. At 30
                                    // fps the step is 1000000 / 30 = 33333 µs, using integer
                                    // division.
                                    long frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                                    long sampleStep = 1000000 / frameRate;
                                    Log.e("TAG","==============frameRate222=============="+sampleStep );
                                    MediaMuxer mediaMuxer = new MediaMuxer(noAudioVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                    int writeVideoIndex = mediaMuxer.addTrack(videoFormat);
                                    mediaMuxer.start();

                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    info.presentationTimeUs = 0;
                                    // The buffer is sized like the audio one: the reported maximum
                                    // sample size, or 100 KB.
                                    ByteBuffer byteBuffer = ByteBuffer.allocate(videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 100));

                                    while(true){
                                        int sampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                                        if (sampleSize <= 0) {
                                            break;
                                        }
                                        info.offset = 0;
                                        info.size = sampleSize;
                                        info.flags = mediaExtractor.getSampleFlags();
                                        // The timestamps are rebuilt as an even series of frame
                                        // durations instead of copying the extractor's sample
                                        // times.
                                        info.presentationTimeUs += sampleStep;

                                        mediaMuxer.writeSampleData(writeVideoIndex, byteBuffer, info);
                                        mediaExtractor.advance();
                                    }
                                    // Frees the track so that the next loop iteration reads only
                                    // its own selection.
                                    mediaExtractor.unselectTrack(i);

                                    mediaMuxer.stop();
                                    mediaMuxer.release();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("TAG", "错误：====" + e.getMessage());
                            // A failed extraction shows no output paths, only the failure.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast("分离失败");
                                    loadingDialog.dismiss();
                                }
                            });
                            // Returning here skips the success runnable below, so the failure
                            // toast is the only result the user sees.
                            return;
                        } finally {
                            // Runs on both the success and the failure path.
                            mediaExtractor.release();
                        }
                        Log.e("TAG", "muxerdata: 完成");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String noAudioVideoPath = videoPath.replaceFirst("(\\.[^./]*)?$", "_noAudio.mp4");
                                String noVideoAudioPath = videoPath.replaceFirst("(\\.[^./]*)?$", "_noVideo.mp3");
                                resultText.setText("无音频视频地址：" + noAudioVideoPath
                                        + "\n无视频音频地址：" + noVideoAudioPath);
                                // Dismissed only after the result text is set, on the UI thread.
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
    }
}

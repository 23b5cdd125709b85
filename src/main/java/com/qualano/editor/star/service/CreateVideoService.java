/*
 * Turns the finished frame files into an MP4 on a worker thread. It polls until
 * ImageCreatorService reports every frame made, encodes a copy of the frame list as H.264 with the
 * overlay drawn on each frame, then copies MP3 packets up to the video's length. Progress and the
 * final path go through volatile static fields, so readers on other threads see each new value.
 */
package com.qualano.editor.star.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.IBinder;

import com.qualano.editor.star.Model.MusicData;
import com.qualano.editor.star.MyApplication;
import com.qualano.editor.star.Utils.FileUtils;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Once every frame is made, writes the video: the frames in order, the saved overlay drawn over each
 * when a frame is set, 30 frames for each photo's seconds, and the music cut to the video's length.
 * The editor's progress screen reads progress and, at the end, videoPath.
 */
public class CreateVideoService extends Service {
    /**
     * Percent of frames encoded, 0 to 100; reset to 0 on each start and only raised during a run.
     */
    public static volatile int progress;
    /**
     * Stays null until the muxer has finished and the file is closed, so a non-null value always
     * names a complete file from the latest run.
     */
    public static volatile String videoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        progress = 0;
        videoPath = null;
        // Encoding runs off the main thread; stopSelf is reached whether createVideo returns or
        // throws, and after a failure videoPath stays null.
        new Thread(new Runnable() {
            public void run() {
                try {
                    createVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void createVideo() throws Exception {
        // Polls every 100 ms with no time limit, so a save started before the frames exist waits
        // for them.
        while (!ImageCreatorService.isImageComplate) {
            Thread.sleep(100);
        }
        MyApplication application = MyApplication.getInstance();
        // A copy, so frames added or cleared by the image service during encoding do not change
        // the count used for progress and length.
        ArrayList<String> frames = new ArrayList<>(application.videoImages);
        // getFrame() of -1 means no overlay; otherwise the saved frame file is decoded once and
        // drawn unscaled at the top-left of every frame.
        Bitmap overlay = application.getFrame() == -1 ? null : BitmapFactory.decodeFile(FileUtils.frameFile.getAbsolutePath());
        int width = MyApplication.VIDEO_WIDTH;
        int height = MyApplication.VIDEO_HEIGHT;
        // A frame lasts seconds / 30, in units of 1/60 s.
        int frameDuration = Math.round(application.getSecond() * 2);
        File video = new File(FileUtils.APP_DIRECTORY, "video_" + System.currentTimeMillis() + ".mp4");
        SeekableByteChannel channel = NIOUtils.writableChannel(video);
        MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        MuxerTrack track = muxer.addVideoTrack(Codec.H264,
                VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
        H264Encoder encoder = H264Encoder.createH264Encoder();
        Transform transform = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);
        // Reused for every frame; getPixels needs each decoded frame to be at least width by
        // height, or it throws.
        int[] pixels = new int[width * height];
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = BitmapFactory.decodeFile(frames.get(i)).copy(Bitmap.Config.ARGB_8888, true);
            if (overlay != null) {
                new Canvas(frame).drawBitmap(overlay, 0, 0, null);
            }
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            frame.recycle();
            Picture rgb = Picture.create(width, height, ColorSpace.RGB);
            byte[] data = rgb.getPlaneData(0);
            // Picture planes hold samples shifted down by 128, so a channel of 255 is stored as
            // 127 and 0 as -128.
            for (int p = 0; p < pixels.length; p++) {
                data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
            }
            Picture yuv = Picture.create(width, height, ColorSpace.YUV420J);
            transform.transform(rgb, yuv);
            VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, ByteBuffer.allocate(width * height * 3));
            // Timestamps use a timescale of 60, so frame i starts at i × frameDuration sixtieths;
            // with getSecond() of 1.3, frameDuration is round(2.6) = 3, each frame lasts 1/20 s
            // and a gap of 30 frames lasts 1.5 s, not 1.3 s.
            track.addFrame(Packet.createPacket(encoded.getData(), (long) i * frameDuration, 60, frameDuration, i,
                    encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            // With 60 frames, after frame index 29 this is 30 × 100 / 60 = 50.
            progress = (i + 1) * 100 / frames.size();
        }
        MusicData music = application.getMusicData();
        if (music != null) {
            // The whole song is read into memory so the demuxer can seek in a byte buffer; only
            // the first audio track is used.
            InputStream in = FileUtils.open(music.track_data);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buff = new byte[8192];
            for (int read; (read = in.read(buff)) > 0; ) {
                bytes.write(buff, 0, read);
            }
            in.close();
            DemuxerTrack audio = new MPEGAudioDemuxer(new ByteBufferSeekableByteChannel(ByteBuffer.wrap(bytes.toByteArray()), bytes.size()))
                    .getAudioTracks().get(0);
            MuxerTrack audioTrack = muxer.addAudioTrack(Codec.MP3, audio.getMeta().getAudioCodecMeta());
            // Video length in seconds, e.g. 60 frames with frameDuration 8 give 8.0; a packet that
            // starts before it is kept whole, so the audio may run slightly past the last frame.
            double length = frames.size() * frameDuration / 60.0;
            for (Packet packet = audio.nextFrame(); packet != null && packet.getPtsD() < length; packet = audio.nextFrame()) {
                audioTrack.addFrame(packet);
            }
        }
        // finish must come before close so that the muxer's index is written into the still open
        // channel.
        muxer.finish();
        channel.close();
        videoPath = video.getAbsolutePath();
    }
}

package com.q1.sdk.video;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player engine of the real-name video background: plays the clip the player is set up with
 * ("sdkVideoBg.mp4") from the app's assets. The ijkplayer engine this name comes from is not in
 * the build, so the clip plays on the system MediaPlayer as JZMediaSystem does, opened as an asset
 * file instead of a URL.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(jzvd.jzDataSource.looping);
                    mediaPlayer.setOnPreparedListener(JZMediaIjk.this);
                    mediaPlayer.setOnCompletionListener(JZMediaIjk.this);
                    mediaPlayer.setOnBufferingUpdateListener(JZMediaIjk.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(JZMediaIjk.this);
                    mediaPlayer.setOnErrorListener(JZMediaIjk.this);
                    mediaPlayer.setOnInfoListener(JZMediaIjk.this);
                    mediaPlayer.setOnVideoSizeChangedListener(JZMediaIjk.this);
                    String assetName = jzvd.jzDataSource.getCurrentUrl().toString();
                    AssetFileDescriptor fd = jzvd.getContext().getAssets().openFd(assetName);
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    mediaPlayer.prepareAsync();
                    if (SAVED_SURFACE != null) {
                        mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

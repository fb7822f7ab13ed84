// Stand-in for the VOD player SDK's player view (no registry serves the SDK; its cloud features
// are not rebuilt). It plays the path or URL it is given with Android's MediaPlayer, video on its
// surface and audio alone as well: setVideoPath prepares and starts playback, then calls the
// prepared listener and onPlay; pause() calls onPause, the end of the media onCompletion; seekTo
// seeks and destroy releases the player. The ad, teaser, question, subtitle, preload, marquee,
// gesture and timeout settings belong to the cloud player and change nothing here.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public class PolyvVideoView extends SurfaceView implements PolyvVideoViewListenerEvent, SurfaceHolder.Callback {

    /** What the player holds: getVideo() answers whether it is audio alone. */
    public static class Video {
        private final boolean mp3Source;

        Video(boolean mp3Source) {
            this.mp3Source = mp3Source;
        }

        public boolean isMp3Source() {
            return mp3Source;
        }
    }

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Video video;
    private boolean prepared;
    private int pendingSeekMs = -1;
    private IPolyvOnPreparedListener2 onPreparedListener;
    private IPolyvOnPlayPauseListener onPlayPauseListener;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        releasePlayer();
        video = null;
        if (path == null || path.isEmpty()) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                video = new Video(mp.getVideoHeight() == 0 && mp.getVideoWidth() == 0);
                if (pendingSeekMs >= 0) {
                    mp.seekTo(pendingSeekMs);
                    pendingSeekMs = -1;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                mp.start();
                if (onPlayPauseListener != null) {
                    onPlayPauseListener.onPlay();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer && onPlayPauseListener != null) {
                    onPlayPauseListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("PolyvVideoView", "cannot play: what=" + what + " extra=" + extra);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("PolyvVideoView", "cannot play " + path, e);
            releasePlayer();
        }
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ms);
        } else {
            pendingSeekMs = ms;
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onPause();
            }
        }
    }

    public void destroy() {
        releasePlayer();
        video = null;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        onPlayPauseListener = listener;
    }

    public void setMaxCacheDuration(int seconds) {
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int count) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
    }

    public void setSeekType(int seekType) {
    }

    public void setLoadTimeoutSecond(boolean enable, int seconds) {
    }

    public void setBufferTimeoutSecond(boolean enable, int seconds) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    private void releasePlayer() {
        prepared = false;
        pendingSeekMs = -1;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }
}

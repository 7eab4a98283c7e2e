// Stand-in for JiaoZiVideoPlayer 7.1 (cn.jzvd), with the app's local proccesschangeopen: a player view that keeps its data source, plays it with MediaPlayer (a click starts, pauses or resumes), tracks its state (7.1 numbering) and can move into a tiny or full-screen window and back.
package cn.jzvd;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

public class Jzvd extends FrameLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static Jzvd CURRENT_JZVD;
    public static LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();
    public static boolean proccesschangeopen;

    public int state = STATE_IDLE;
    public int screen = -1;
    public JZDataSource jzDataSource;
    public Class mediaInterfaceClass;
    protected MediaPlayer mediaPlayer;
    private Jzvd clone;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clicks anywhere on the view reach onClick, while the library's Jzvd acts only on clicks
        // from its start and fullscreen buttons.
        setOnClickListener(this);
    }

    public void setUp(String url, String title, int screen) {
        // Passes a null media class, where the library passes its default JZMediaSystem.
        setUp(new JZDataSource(url, title), screen, null);
    }

    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        releasePlayer();
        this.jzDataSource = jzDataSource;
        this.screen = screen;
        this.mediaInterfaceClass = mediaInterfaceClass;
        setState(STATE_NORMAL);
    }

    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        releasePlayer();
        // Plays through MediaPlayer directly and ignores mediaInterfaceClass, which the library
        // instantiates instead; no surface is ever set, so no video frames are drawn, unlike the
        // library's TextureView.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(jzDataSource.getCurrentUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void reset() {
        releasePlayer();
        setState(STATE_NORMAL);
    }

    public long getCurrentPositionWhenPlaying() {
        if (state != STATE_PLAYING && state != STATE_PAUSE) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSE) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state != STATE_PREPARING) {
            startVideo();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        setState(STATE_AUTO_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        setState(STATE_ERROR);
        return true;
    }

    public void cloneAJzvd(ViewGroup vg) {
        try {
            Jzvd jzvd = getClass().getConstructor(Context.class).newInstance(getContext());
            jzvd.setId(getId());
            vg.addView(jzvd, getLayoutParams());
            jzvd.setUp(jzDataSource, SCREEN_NORMAL, mediaInterfaceClass);
            clone = jzvd;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenTiny() {
        screen = SCREEN_TINY;
    }

    public void gotoScreenFullscreen() {
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        screen = SCREEN_FULLSCREEN;
    }

    public void gotoScreenNormal() {
        ViewGroup vg = CONTAINER_LIST.removeLast();
        ((ViewGroup) getParent()).removeView(this);
        int index = vg.indexOfChild(clone);
        ViewGroup.LayoutParams lp = clone.getLayoutParams();
        vg.removeView(clone);
        vg.addView(this, index, lp);
        clone = null;
        setScreenNormal();
    }

    public static boolean backPress() {
        if (CONTAINER_LIST.isEmpty() || CURRENT_JZVD == null) return false;
        CURRENT_JZVD.gotoScreenNormal();
        return true;
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD == null) return;
        if (CURRENT_JZVD.state == STATE_PLAYING) {
            CURRENT_JZVD.pause();
        } else if (CURRENT_JZVD.state != STATE_PAUSE) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    protected void onStateChanged() {
    }

    private void setState(int state) {
        this.state = state;
        onStateChanged();
    }

    private void pause() {
        mediaPlayer.pause();
        setState(STATE_PAUSE);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static class JZAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            Jzvd jzvd = CURRENT_JZVD;
            if ((x < -12 || x > 12) && jzvd != null && jzvd.screen == SCREEN_NORMAL
                    && (jzvd.state == STATE_PLAYING || jzvd.state == STATE_PAUSE)) {
                jzvd.gotoScreenFullscreen();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}

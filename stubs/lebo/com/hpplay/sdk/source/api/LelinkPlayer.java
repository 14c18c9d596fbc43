// Stand-in for the Lebo cast SDK's LelinkPlayer: connecting to a found TV succeeds; the TV plays as commanded and calls
// the listener (loading + start, pause, start again on resume, stop) on the main thread, in command order. A media length
// in seconds can be set with the setting lebo.duration (default 0: a live stream that never ends); after playing that long: onCompletion.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayer {
    private static final int IDLE = 0, PLAYING = 1, PAUSED = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkServiceInfo connected;
    private LelinkPlayerInfo source;
    private int state = IDLE;
    private long remainMs, startedAt;
    private final Runnable complete = () -> {
        state = IDLE;
        if (playerListener != null) playerListener.onCompletion();
    };

    public LelinkPlayer(Context context) { }

    public void setConnectListener(IConnectListener l) { connectListener = l; }

    public void setPlayerListener(ILelinkPlayerListener l) { playerListener = l; }

    public void setDataSource(LelinkPlayerInfo info) { source = info; }

    public void connect(final LelinkServiceInfo info) {
        MAIN.post(() -> {
            connected = info;
            if (connectListener != null) connectListener.onConnect(info, 0);
        });
    }

    public void start() {
        MAIN.post(() -> {
            if (connected == null || source == null || TextUtils.isEmpty(source.getUrl())) {
                if (playerListener != null) playerListener.onError(connected == null ? 1 : 2, 0);
                return;
            }
            halt();
            if (playerListener != null) playerListener.onLoading();
            remainMs = Long.getLong("lebo.duration", 0L) * 1000;
            play();
        });
    }

    public void pause() {
        MAIN.post(() -> {
            if (state != PLAYING) return;
            state = PAUSED;
            MAIN.removeCallbacks(complete);
            remainMs -= SystemClock.uptimeMillis() - startedAt;
            if (playerListener != null) playerListener.onPause();
        });
    }

    public void resume() {
        MAIN.post(() -> { if (state == PAUSED) play(); });
    }

    public void stop() {
        MAIN.post(() -> {
            if (state == IDLE) return;
            halt();
            if (playerListener != null) playerListener.onStop();
        });
    }

    public void release() {
        MAIN.post(() -> {
            halt();
            if (connected != null && connectListener != null) connectListener.onDisconnect(connected, 0, 0);
            connected = null;
            source = null;
        });
    }

    private void play() {
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        if (remainMs > 0) MAIN.postDelayed(complete, remainMs);
        if (playerListener != null) playerListener.onStart();
    }

    private void halt() {
        state = IDLE;
        MAIN.removeCallbacks(complete);
    }
}

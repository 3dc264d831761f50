/*
 * Stand-in for the JW Player view, which no registry serves. It decodes no media: it holds the
 * loaded link, shows it as plain text with whether it plays, and tells its listeners of play and
 * fullscreen changes. Only the members that the app calls are here.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends TextView {
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new ArrayList<>();
    private PlaylistItem item;
    private PlayerState state = PlayerState.IDLE;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(PlaylistItem item) {
        this.item = item;
        setState(PlayerState.IDLE);
    }

    /** Plays the loaded item and tells the play listeners the state it left; with none, nothing. */
    public void play() {
        if (item == null) {
            return;
        }
        PlayerState oldState = state;
        setState(PlayerState.PLAYING);
        for (VideoPlayerEvents.OnPlayListener listener : playListeners) {
            listener.onPlay(oldState);
        }
    }

    /** No media is decoded here, so no length is known, as with a live stream. */
    public double getDuration() {
        return 0;
    }

    /** This view draws no controls, so there are none to show or hide. */
    public void setControls(boolean controls) {
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        for (VideoPlayerEvents.OnFullscreenListener listener : fullscreenListeners) {
            listener.onFullscreen(fullscreen);
        }
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    /** Playback goes on only when the activity calls play again. */
    public void onResume() {
    }

    public void onPause() {
        if (state == PlayerState.PLAYING) {
            setState(PlayerState.PAUSED);
        }
    }

    /** Releases the loaded item. */
    public void onDestroy() {
        item = null;
        setState(PlayerState.IDLE);
    }

    private void setState(PlayerState state) {
        this.state = state;
        setText(item == null ? "" : item.getFile() + "\n" + state);
    }
}

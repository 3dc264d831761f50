/*
 * Stand-in for the JW Player's listener interfaces (no registry serves the player): the two that
 * the app implements.
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.core.PlayerState;

public interface VideoPlayerEvents {

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnPlayListener {
        void onPlay(PlayerState oldState);
    }
}

/*
 * Stand-in for the JW Player's playback states (no registry serves the player): those that the
 * stand-in JWPlayerView passes through.
 */
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE, PLAYING, PAUSED
}

/*
 * Stand-in for the JW Player's playlist entry (no registry serves the player): the link of one
 * video or stream.
 */
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {
    private final String file;

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}

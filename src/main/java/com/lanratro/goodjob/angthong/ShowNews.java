package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * One news item or video, opened by NewsActivity and VDOActivity: heading tpname, name, picture,
 * detail, view and like counts, and the item's video in the player.
 */
public class ShowNews extends Activity {
    JWPlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_news);
        Bundle b = getIntent().getExtras();

        TextView headText = (TextView) findViewById(R.id.headText);
        headText.setText(b.getString("tpname"));
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(b.getString("name"));
        // VDOActivity passes no detail, which leaves this empty.
        TextView detail = (TextView) findViewById(R.id.detail);
        detail.setText(b.getString("detail"));
        TextView view = (TextView) findViewById(R.id.viewCount);
        view.setText(String.valueOf(b.getInt("view")));
        TextView like = (TextView) findViewById(R.id.likeCount);
        like.setText(String.valueOf(b.getInt("like")));
        ShowRestaurant.showImage(this, b.getString("img"));

        mPlayerView = (JWPlayerView) findViewById(R.id.playerView);
        mPlayerView.load(new PlaylistItem(b.getString("vod")));
    }

    @Override
    protected void onResume() {
        // Playback starts on every resume, as on the other player screens.
        mPlayerView.play();
        mPlayerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }
}

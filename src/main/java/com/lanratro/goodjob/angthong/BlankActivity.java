package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page that the drawer's unbuilt sections open: an empty screen.
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank);
    }
}

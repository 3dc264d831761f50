package com.lanratro.goodjob.angthong;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Government offices from the server, listed, slid and opened as RESTAURANTActivity does with
 * restaurants.
 */
public class GOVActivity extends RESTAURANTActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RESTAURANTActivity.onCreate fetches url, so it must be set first.
        url = "http://media-host.example/angthong/getgovdatajson.php";
        super.onCreate(savedInstanceState);
        TextView headText = (TextView) findViewById(R.id.headText);
        headText.setText("หน่วยงานราชการ");
    }
}

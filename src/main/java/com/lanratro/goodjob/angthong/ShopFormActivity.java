package com.lanratro.goodjob.angthong;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The places of one category, started with extras "catid" and "name", listed as
 * RESTAURANTActivity lists restaurants and headed with the category's name.
 */
public class ShopFormActivity extends RESTAURANTActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RESTAURANTActivity.onCreate fetches url, so it must be set first.
        url = "http://media-host.example/angthong/getshopdatajson.php?catid="
                + getIntent().getIntExtra("catid", 0);
        super.onCreate(savedInstanceState);
        TextView headText = (TextView) findViewById(R.id.headText);
        headText.setText(getIntent().getStringExtra("name"));
    }
}

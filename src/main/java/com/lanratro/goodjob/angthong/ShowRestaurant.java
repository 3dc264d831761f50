package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One place's page, opened by RESTAURANTActivity with extras name, img, rating and detail.
 */
public class ShowRestaurant extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_restaurant);
        Bundle b = getIntent().getExtras();

        TextView name = (TextView) findViewById(R.id.name);
        name.setText(b.getString("name"));
        TextView detail = (TextView) findViewById(R.id.detail);
        detail.setText(b.getString("detail"));
        showImage(this, b.getString("img"));

        // As in listrow, the first "rating" of the five stars are shown; above 5 it throws.
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < b.getInt("rating"); i++) {
            findViewById(stars[i]).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the picture at url into the page's pic view. Like the list screens' getData, it
     * runs on the main thread after permitAll; a failure is logged and leaves the view empty.
     */
    static void showImage(Activity page, String url) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            InputStream is = con.getInputStream();
            ImageView pic = (ImageView) page.findViewById(R.id.pic);
            pic.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            con.disconnect();
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
    }
}

/*
 * Builds a grid of image buttons inside scrollLayout and gives each button a bitmap downloaded
 * from the matching entry of link. onCreate sizes the buttons from the display width, adds them in
 * rows of three, and starts one DownloadImagesTask per button. Each task reads its button's tag as
 * an index into link, downloads in the background and sets the bitmap on the main thread. All
 * tasks share progressDialog: each one shows it before it runs and dismisses it when it completes.
 */
package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestLoadButton extends Activity {
    ProgressDialog progressDialog;
    /**
     * Indexed by each button's tag, so entry k supplies the image for the k-th button created;
     * only the first itemFromServer entries are ever requested.
     */
    String[] link = {"http://media.example/angthong/maincate/GOV.png",
            "http://media.example/angthong/maincate/NEWS.png",
            "http://media.example/angthong/maincate/HOTELS.png",
            "http://media.example/angthong/maincate/VOD VARIETY.png",
            "http://media.example/angthong/maincate/ATTRACTIONS.png",
            "http://media.example/angthong/maincate/RESTAURANTS.png",
            "http://media.example/angthong/maincate/ENTERTAINMENTS.png",
            "http://media.example/angthong/maincate/SOUVENIR.png",
            "http://media.example/angthong/maincate/EDUCATION.png",
            "http://media.example/angthong/maincate/MOVIES.png",
            "http://media.example/angthong/maincate/RADIO.png",
            "http://media.example/angthong/maincate/TV_ONLINE.png"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main1);
        // Lifts the StrictMode checks on this thread, so disk or network work done on it is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        LinearLayout scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        Log.d("punpop", "height : " + String.valueOf(height));

        // Number of buttons to create. Four rows of three give twelve slots, so the last row ends
        // up with two buttons.
        int itemFromServer = 11;
        int itemperlv = 3;
        // Each button is a square a quarter of the screen wide. The leftover width is cut into
        // four equal gaps: three serve as the left margin of each button and one stays at the
        // right edge. For width 1080, btnwidth is 270 and margin is (1080 - 810) / 4 = 67.
        int btnwidth = (int) (width * 0.25);
        int margin = (width - (btnwidth * itemperlv)) / 4;
        int itemCount = 0;
        // Always adds four rows. itemCount carries across rows, so the tags run 0, 1, 2 and onward
        // without resetting per row.
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows are spaced by half the horizontal gap, which is 33 px in the 1080 example.
            rowParam.setMargins(0, margin / 2, 0, 0);
            row.setLayoutParams(rowParam);
            scrollLayout.addView(row);

            for (int j = 0; j < itemperlv; j++) {
                if(itemCount < itemFromServer){
                ImageButton btn = new ImageButton(this);
                LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnwidth, btnwidth);
                btnParam.setMargins(margin, 0, 0, 0);
                btn.setLayoutParams(btnParam);
                // The tag is the only link between a button and its URL. DownloadImagesTask parses
                // it back into an index into link, so it must stay a decimal string.
                btn.setTag(String.valueOf(itemCount));
                DownloadImagesTask td = new DownloadImagesTask();
                    // The bitmap arrives later, in onPostExecute, whenever this particular
                    // download completes.
                    td.execute(btn);
                btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                row.addView(btn);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("punpop", "Tag" + v.getTag());
                    }
                });
                    itemCount++;
                }
            }
        }
    }

    /**
     * A new instance is created and executed once per button, which lets the target button be held
     * in a field between doInBackground and onPostExecute.
     */
    private class DownloadImagesTask extends AsyncTask<ImageButton, Void, Bitmap> {

        ImageButton imageButton = null;

        @Override
        protected Bitmap doInBackground(ImageButton... params) {
            imageButton = params[0];
            // Tag "4" selects link[4]. A tag that is not a number makes parseInt throw and the
            // task fails.
            return downloadImage(link[Integer.parseInt((String) imageButton.getTag())]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download yields null, which leaves the button without an image.
            imageButton.setImageBitmap(result);
            // Dismissing here closes the shared dialog as soon as any one task completes, even if
            // other downloads are still pending.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Any exception while connecting, reading or decoding is swallowed and null is returned.
         * decodeStream also returns null for data it cannot decode as an image.
         */
        private Bitmap downloadImage(String url) {

            Bitmap bmp = null;
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) imageUrl.openConnection();
                InputStream is = con.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
                is.close();
                con.disconnect();
            } catch (Exception e) {
            }
            return bmp;
        }

    }
}

/*
 * Shows a video screen: a JW Player view streaming a live TV link above a sectioned list of
 * on-demand videos. Both are fetched as JSON on the main thread during onCreate. getData fills
 * items and parallel arrays in server order, then sortAndAddSections inserts category header rows
 * and records the shift of each position in head, so a tapped row maps back to its array index
 * before ShowNews starts. getLiveTvLink must run before the player setup. Fullscreen changes
 * toggle topmenu, and lifecycle events are forwarded to the player.
 */
package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VDOActivity extends Activity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, VideoPlayerEvents.OnFullscreenListener {
    ProgressDialog progressDialog;
    public String latLong;
    public ImageButton callBtn, locationBtn;
    public String tempText = "";
    public String fText = "";
    String[] testText = {"series1", "series2", "series3", "series4", "series5", "series6"};
    boolean menuVisible = false;
    String phNum = "tel:1234567890";
    ListView list1;
    JWPlayerView mPlayerView;
    String liveLink;
    private ProgressDialog loading;
    private SliderLayout mDemoSlider;
    ArrayList<VodListCell> items;
    ArrayList<VodListCell> items1;
    RelativeLayout topmenu;

    /**
     * Endpoint for the video list. getData expects a JSON object whose result array holds objects
     * with name, images, video, view, likecount, subcategory and id fields.
     */
    String url = "http://media.example/angthong/getvodjson.php";
    String urlview;
    String[] phone;
    String[] img;
    int[] viewcount;
    int[] rating;
    int[] like;
    /**
     * Indexed by adapter position; each value counts the header rows at or before that position.
     * It is sized to twice the item count because at most one header is inserted per item.
     */
    int[] head;
    String[] detail;
    int[] idv;
    String[] vod;
    String[] resname;
    String[] govname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaxes the thread policy so getData and getLiveTvLink can make their network calls on
        // the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.vdo_layout);
        // Fullscreen and keep the screen on while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        topmenu=(RelativeLayout)findViewById(R.id.topmenu);
        // items must exist and list1 must be found before getData runs, since getData appends to
        // the first and sets the adapter on the second.
        items = new ArrayList<>();
        list1 = (ListView) findViewById(R.id.list1);
        getData();
        ImageButton homeBtn = (ImageButton) findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VDOActivity.this, MainActivity.class);
                intent.putExtra("user", "");
                startActivity(intent);
            }
        });

        // Must come before the player block below, because liveLink stays null until this call
        // assigns it.
        getLiveTvLink();
        mPlayerView = (JWPlayerView) findViewById(R.id.playerView);
        mPlayerView.addOnFullscreenListener(this);
        // If the request failed or the result array was empty, nothing is loaded and the player
        // stays idle.
        if (liveLink != null) {
            PlaylistItem pi = new PlaylistItem(liveLink.trim());
            mPlayerView.load(pi);
            mPlayerView.play();
        }

    }

    private void getLiveTvLink() {
        try {
            // Setup api connect
            URL urllink = new URL(
                    "http://media.example/angthong/getlivetvlinkjson.php");
            HttpURLConnection connection = (HttpURLConnection) urllink.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // readLine drops line terminators and the lines are joined directly. This does no harm
            // to JSON, where newlines are only whitespace.
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
                Log.e("log_tag", "line : " + line);
            }
            r.close();
            connection.disconnect();

            String result = total.toString();

            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws when result is missing. The catch below then leaves liveLink as
            // it was.
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            // Loop for parse JSON data
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                Log.e("log_tag", "jo : " + jo.getString("videolink"));
                // Each pass overwrites liveLink, so if the array holds several entries the last
                // one's videolink is used.
                liveLink = jo.getString("videolink");
            }

        } catch (Exception e) {
            // Failures are only logged. onCreate carries on and skips loading the player when no
            // link was set.
            Log.e("log_tag", "Error in http connection " + e.toString());
        }

    }

    /**
     * Blocks the calling thread until the whole response is read, then sets up the adapter and
     * click handling in the same call.
     */
    public void getData() {
        Log.d("srad", "DoGet");
        try {
            // Setup api connect
            URL url1 = new URL(
                    url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();
            connection.disconnect();

            String result = total.toString();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            // The arrays are sized to the result array and indexed in server order, which is the
            // order of items before any headers are inserted.
            img = new String[jsonArray.length()];
            resname = new String[jsonArray.length()];
            vod = new String[jsonArray.length()];
            viewcount = new int[jsonArray.length()];
            idv = new int[jsonArray.length()];
            like = new int[jsonArray.length()];
            // Loop for parse JSON data
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                // The server sends bare image file names, so the images base URL is prepended here
                // and again for img.
                items.add(new VodListCell(jo.getString("name"), "http://media.example/angthong/images/" + jo.getString("images"), jo.getString("video"),
                        jo.getInt("view"), jo.getInt("likecount"), jo.getString("subcategory")));
                img[i] = "http://media.example/angthong/images/" + jo.getString("images");
                resname[i] = jo.getString("name");
                viewcount[i] = jo.getInt("view");
                idv[i] = jo.getInt("id");
                like[i] = jo.getInt("likecount");
                vod[i] = jo.getString("video");

            }

        } catch (Exception e) {
            // Entries parsed before a failure stay in items, and the code below still builds the
            // adapter, so a partial or empty list is shown.
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        // Replaces items with a new list that contains header rows. Adapter positions then no
        // longer match array indexes, and head bridges the two.
        items = sortAndAddSections(items);
        VodListAdapter adapter = new VodListAdapter(this, items);
        list1.setAdapter(adapter);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // For categories A, A, B the rows are header A, item 0, item 1, header B, item 2,
                // and head is 1, 1, 1, 2, 2. Tapping position 4 therefore reads index 4 - 2 = 2.
                Intent intent = new Intent(VDOActivity.this, ShowNews.class);

                // head[position] is the number of section headers before this row
                intent.putExtra("name", resname[position - head[position]]);
                intent.putExtra("img", img[position - head[position]]);
                intent.putExtra("view", viewcount[position - head[position]]);
                intent.putExtra("like", like[position - head[position]]);
                intent.putExtra("vod", vod[position - head[position]]);
                intent.putExtra("idv", idv[position - head[position]]);
                intent.putExtra("tpname", "vod");
                startActivity(intent);

            }

        });
    }

    /**
     * Walks itemList in the order given, without reordering it, and inserts a header whenever an
     * item's category differs from the previous one. Items of one category share a single header
     * only if they arrive consecutively.
     */
    private ArrayList<VodListCell> sortAndAddSections(ArrayList<VodListCell> itemList) {
        Log.d("srad", "Dosort");
        ArrayList<VodListCell> tempList = new ArrayList<VodListCell>();

        head = new int[itemList.size() * 2];

        int j = 0;

        String header = "";

        for (int i = 0; i < itemList.size(); i++) {
            if (!header.equals(itemList.get(i).getCategory())) {
                Log.d("srad", "Header" + header);
                // A header reuses VodListCell, with the category as its name and null or -1 for
                // the video fields, and is then flagged as a header.
                VodListCell sectionCell = new VodListCell(itemList.get(i).getCategory(), null, null, -1, -1, null);
                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                header = itemList.get(i).getCategory();
                // The header's own position counts itself, so it gets j + 1. Items after it get j
                // once j has been incremented.
                head[i + j] = j + 1;
                j++;
            }
            tempList.add(itemList.get(i));
            head[i + j] = j;


        }

        return tempList;
    }


    /**
     * The slider and page-change callbacks required by the implemented interfaces do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        if(fullscreen){
            topmenu.setVisibility(View.GONE);
        }else {
            topmenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape puts the player into fullscreen and any other orientation takes it out. This
        // callback only runs when the activity handles orientation changes itself; otherwise the
        // activity is recreated.
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Forwards lifecycle events so the player pauses, resumes and releases its resources
        // together with the activity.
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback is restarted on every resume, including the first one right after onCreate.
        mPlayerView.play();
        mPlayerView.onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Builds the home screen from two blocking HTTP requests made in onCreate. getData fills the
 * parallel arrays link, name and id, and a grid of image buttons, three per row, is then built
 * from them. Each button's tag is its array index: DownloadImagesTask uses it to fetch link[index]
 * in the background, and clickBtn uses it to read id and name. getLiveTvLink then sets liveLink,
 * which is loaded into the JWPlayerView. The back counter is reset whenever another screen is
 * opened, here and in the Open*Listener classes, so leaving the app takes two back presses in a
 * row.
 */
package com.lanratro.goodjob.angthong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,VideoPlayerEvents.OnFullscreenListener,SearchView.OnQueryTextListener {
    /**
     * Bound in onCreate; onResume, onPause, onDestroy, onConfigurationChanged and onFullscreen all
     * call into it, so they rely on onCreate having found the view.
     */
    JWPlayerView mPlayerView;
    /**
     * Taken from the launching intent's "user" extra; when it is not empty the drawer header
     * greets it.
     */
    String user=null;
    /**
     * One dialog is shared by every DownloadImagesTask: each task calls show before its download
     * and dismiss after it.
     */
    ProgressDialog progressDialog;
    LinearLayout row1,row2,row3;
    // Empty until getData fills it, so a failed request leaves the grid empty.
    String[] link=new String[0];
    /**
     * Parallel to link and of the same length, so index i in link, name and id always describes
     * the same category.
     */
    String[] name;
    int[] id;
    /**
     * Back presses since the last reset: 0 means the next press only warns, and 1 means the next
     * press leaves for the home screen.
     */
    int back=0;
    /**
     * Number of category buttons, copied from link.length after getData has run.
     */
    int itemFromServer=0;
    /**
     * Set by getLiveTvLink and null until a response with at least one row has been parsed.
     */
    String liveLink;

    /**
     * Category endpoint read by getData; its JSON object holds a "result" array of rows with name,
     * categoryimage and id.
     */
    String url="http://content-server.example/angthong/getcategoryjson.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // permitAll lets getData and getLiveTvLink below make blocking HTTP calls on the main
        // thread during onCreate; without it those calls fail there.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Created before any DownloadImagesTask starts, because each task's onPreExecute shows
        // this dialog.
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);

        // Runs synchronously, so link already has its final length when it is read for the grid
        // below.
        getData();

        LinearLayout scrollLayout = (LinearLayout)findViewById(R.id.scrollLayout);

        Display d =((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = d.getWidth();
        int height=d.getHeight();

        Log.d("punpop","height : "+String.valueOf(height));

        // Lay out one image button per category, three per row
        itemFromServer=link.length;
        int itemperlv=3;
        // Worked example for a width of 1080 px: btnwidth is 270, three buttons take 810, and the
        // 270 px left over is split into four gaps of 67. Each button has a 67 px left margin,
        // which leaves one 67 px gap on the right.
        int btnwidth=(int)(width*0.25);
        int margin=(width-(btnwidth*itemperlv))/4;

        int itemCount=0;
        // Ceiling division gives the row count: 7 items give (7+2)/3 = 3 rows, with a single
        // button in the last row; 0 items give no rows.
        for (int i=0;i<((itemFromServer+itemperlv-1)/itemperlv);i++){
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows are spaced by half the side margin (33 px in the 1080 px example).
            rowParam.setMargins(0,margin/2,0,0);
            row.setLayoutParams(rowParam);
            scrollLayout.addView(row);
            for (int j=0;j<itemperlv;j++){
                // Stops the last row from getting more buttons than there are categories.
                if(itemCount<itemFromServer){
                    ImageButton btn = new ImageButton(this);
                    LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnwidth,btnwidth);
                    btnParam.setMargins(margin,0,0,0);
                    btn.setLayoutParams(btnParam);

                    // The index is stored as a string; DownloadImagesTask and clickBtn parse it
                    // back with Integer.parseInt.
                    btn.setTag(String.valueOf(itemCount));
                    // Each button gets a new task, because an AsyncTask instance can be executed
                    // only once; the image appears after the button is already in the row.
                    DownloadImagesTask td=new DownloadImagesTask();
                    td.execute(btn);
                    btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    btn.setBackgroundColor(Color.TRANSPARENT);
                    row.addView(btn);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickBtn((String)v.getTag());
                        }
                    });

                    itemCount++;
                }
            }
        }

        //get liveTV link
        getLiveTvLink();

        mPlayerView    =(JWPlayerView)findViewById(R.id.playerView);
        Log.e("log_tag", "liveLink : "+liveLink);
        mPlayerView.addOnFullscreenListener(this);
        // When the request fails or returns no rows, liveLink stays null and nothing is loaded.
        if (liveLink != null) {
            // trim removes any whitespace the server leaves around the stream address.
            PlaylistItem pi = new PlaylistItem(liveLink.trim());
            mPlayerView.load(pi);
            mPlayerView.play();
        }
        Log.d("srad",String.valueOf(mPlayerView.getDuration()));


        // Controls stay off here, and onFullscreen turns them off again after each fullscreen
        // change.
        mPlayerView.setControls(false);
        mPlayerView.addOnPlayListener(new VideoPlayerEvents.OnPlayListener() {
            @Override
            public void onPlay(PlayerState oldState) {
            }
        });
        user = getIntent().getExtras().getString("user");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon, and syncState draws the icon for
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Log.d("srad","user"+user);
        // The header greeting is set only for a non-empty user; otherwise the layout's own text
        // stays.
        if(!user.equals("")){
            TextView tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textUsername);
            tv.setText("สวัสดีค่ะ คุณ "+user);
        }
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Reads the live-TV response into one string, parses its "result" array, and stores each row's
     * "videolink" in liveLink. Any exception from the network, the JSON or a missing key is logged
     * and leaves liveLink unchanged.
     */
    private void getLiveTvLink() {
        try {
            URL urllink = new URL("http://content-server.example/angthong/getlivetvlinkjson.php");
            HttpURLConnection connection = (HttpURLConnection) urllink.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // readLine strips line terminators, so the lines are joined with nothing between them
            // before parsing.
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
            StringBuilder total = new StringBuilder() ;
            String line;

            while ((line = r.readLine()) != null) {
                total.append(line);
                Log.e("log_tag", "line : " + line);
            }
            r.close();
            connection.disconnect();
            String result= total.toString();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("result");

            // The last entry's link wins
            for(int i = 0;i < jsonArray.length();i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                Log.e("log_tag", "jo : " + jo.getString("videolink"));
                    liveLink=jo.getString("videolink");
            }
        }catch(Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
    }


    /**
     * Fetches the category JSON on the calling thread and allocates link, name and id to the
     * length of "result" before filling them. If a row fails partway through, the catch leaves the
     * arrays at full length, with the later slots null (or 0 in id). If the request itself fails,
     * link stays empty.
     */
    public void getData() {

        Log.d("srad","DoGet");

        try {
            URL urllink = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urllink.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
            StringBuilder total = new StringBuilder() ;
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();
            connection.disconnect();
            String result= total.toString();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray=jsonObject.getJSONArray("result");
            link=new String[jsonArray.length()];
            name=new String[jsonArray.length()];
            id=new int[jsonArray.length()];

            for(int i = 0;i < jsonArray.length();i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                name[i]=jo.getString("name");
                // The file name from "categoryimage" is added to the server's maincate folder to
                // make the full image URL.
                link[i]="http://content-server.example/angthong/maincate/"+jo.getString("categoryimage");
                id[i]=jo.getInt("id");
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection "+e.toString());
        }
    }
    /**
     * Maps a button's index string to its category id. Ids 1, 16 and 17 open GOVActivity,
     * NewsActivity and VDOActivity. Any other id opens ShopFormActivity with the "catid" and
     * "name" extras; for example, tag "4" with id[4] = 23 opens it with catid 23 and name[4].
     * Every branch resets back, so the exit warning starts over.
     */
    public void clickBtn(String num){
        int catId=id[Integer.parseInt(num)];
        if(catId==1){
            Intent intent = new Intent(MainActivity.this,GOVActivity.class);

            startActivity(intent);
            back=0;
        }else if(catId==16){
            Intent intent = new Intent(MainActivity.this,NewsActivity.class);

            startActivity(intent);
            back=0;
        }else if(catId==17){
            Intent intent = new Intent(MainActivity.this,VDOActivity.class);

            startActivity(intent);
            back=0;
        }else {
            Intent intent = new Intent(MainActivity.this,ShopFormActivity.class);
            intent.putExtra("catid",catId);

            intent.putExtra("name",name[Integer.parseInt(num)]);

            startActivity(intent);
            back=0;
        }

    }
    /**
     * Downloads one category image off the main thread and puts it on the button the task was
     * executed with. The button is saved in doInBackground and used again in onPostExecute, so
     * each task serves one button.
     */
    private class DownloadImagesTask extends AsyncTask<ImageButton,Void,Bitmap> {
        ImageButton imageButton=null;

        @Override
        protected Bitmap doInBackground(ImageButton... params) {
            imageButton = params[0];
            // The tag turns back into the array index; for example, tag "2" downloads link[2].
            return downloadImage(link[Integer.parseInt(String.valueOf(imageButton.getTag()))]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap from a failed download clears the image and leaves the button blank.
            imageButton.setImageBitmap(result);
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Opens the URL and decodes the stream into a Bitmap. It returns null when an exception is
         * swallowed below or when BitmapFactory cannot decode the data.
         */
        private Bitmap downloadImage(String url) {
            Bitmap bmp =null;
            try{
                URL imageUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection)imageUrl.openConnection();
                InputStream is = con.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
                is.close();
                con.disconnect();

            }catch(Exception e){}
            return bmp;
        }

    }
    /**
     * The first press after a reset shows a toast and sets back to 1. The next press starts the
     * home screen in a new task, which moves this app to the background without finishing it, and
     * sets back to 0.
     */
    @Override
    public void onBackPressed() {
        if(back==0){
            Toast.makeText(MainActivity.this, "กดอีกครั้งเพื่อออกจากโปรแกรม", Toast.LENGTH_LONG).show();
            back++;
        }else {
            // Second press sends the user to the home screen
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            back=0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The search item's action view reports query events to this activity's onQueryTextSubmit
        // and onQueryTextChange.
        SearchView searchView=(SearchView)menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(this);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; each one goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_gov, nav_new and nav_vod open the same screens as ids 1, 16 and 17 in clickBtn.
        // nav_map, nav_hotel, nav_res, nav_enter, nav_shop and nav_edu all open BlankActivity.
        // nav_about opens TestLoadButton and is the only branch that leaves back unchanged.
        if (id == R.id.nav_gov) {
            Intent intent = new Intent(MainActivity.this, GOVActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_new) {
            Intent intent = new Intent(MainActivity.this, NewsActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_vod) {
            Intent intent = new Intent(MainActivity.this, VDOActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_map) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_hotel) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_res) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_enter) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_shop) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        } else if (id == R.id.nav_edu) {
            Intent intent = new Intent(MainActivity.this, BlankActivity.class);
            startActivity(intent);
            back=0;
        }
        else if (id == R.id.nav_about) {
            Intent intent = new Intent(MainActivity.this,TestLoadButton.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            Intent intent = new Intent(MainActivity.this,Login.class);
            startActivity(intent);
            back=0;
        }

        // The drawer closes after any item, including an unknown one that opens nothing; returning
        // true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape puts the player into fullscreen and any other orientation takes it out, before
        // the superclass handles the change.
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate as well as on every return to the foreground, so playback is started
        // again each time.
        mPlayerView.play();
        mPlayerView.onResume();
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Passes the pause on to the player so it can suspend playback together with the activity.
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }
    /**
     * Hides the action bar while the JWPlayerView is fullscreen and shows it otherwise.
     */
    @Override
    public void onFullscreen(boolean fullscreen) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (fullscreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        // Keeps the player without controls in both modes, matching the setting made in onCreate.
        mPlayerView.setControls(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only logs the query; returning false lets the SearchView carry out its default action.
        Log.d("punpop","search :"+query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }
}

/*
 * Shows a restaurant screen. onCreate calls getData, which fetches JSON synchronously on the main
 * thread, fills the parallel arrays and the ListCell list, inserts category header rows through
 * sortAndAddSections, and sets the list adapter. onCreate then turns img into slider pages. A row
 * tap maps its list position back to an array index through head and sends that restaurant's name,
 * image, rating and details to ShowRestaurant.
 */
package com.lanratro.goodjob.angthong;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RESTAURANTActivity extends Activity
        implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private SliderLayout mDemoSlider;
    ArrayList<ListCell> items;
    boolean ishead[];
    /**
     * getData overwrites this with the number of records received.
     */
    int l = 2;
    String url = "http://media-host.example/angthong/getrestaurantdatajson.php";
    /**
     * img, resname, detail and rating share indexes: index i is the i-th JSON record, matching the
     * i-th entry of items before headers are added.
     */
    String img[];
    String resname[];
    String detail[];
    int rating[];
    ListView list;
    // Per list position: number of section headers before it (plus one on a header row)
    int[] head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permits every thread-policy check above GINGERBREAD, because getData performs network
        // I/O directly on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.restaurant_layout);


        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        TextView headText = (TextView) findViewById(R.id.headText);
        headText.setText("ร้านอาหาร");
        list = (ListView) findViewById(R.id.reslistView);

        items = new ArrayList<>();
        // Must follow the findViewById for list, since getData sets its adapter, and must precede
        // the slider setup, which reads img.
        getData();
        HashMap<String, String> url_maps = new HashMap<String, String>();


        // img is null if the request failed before the arrays were created, leaving the slider
        // empty.
        if (img != null) {
            for (int i = 0; i < img.length; i++) {
                url_maps.put("Res" + i, img[i]);
            }
        }

        // The iteration follows HashMap key order, which need not match the order of the img
        // indexes.
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Auto-advances every 4000 ms.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        // Applied after Accordion, so this later setting decides the transition.
        mDemoSlider.setPresetTransformer("Default");

    }

    /**
     * Any failure in the download or parse is caught and logged. Items added before the failure
     * are kept, and the list is still built from them.
     */
    public void getData() {
        Log.d("srad", "DoGet");
        try {
            URL url = new URL(this.url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            con.disconnect();
            String result = sb.toString();
            Log.d("srad", "res" + result);
            JSONObject json = new JSONObject(result);
            // Each record must supply name, image, details, subcategory, view, likecount and
            // rating; a missing key throws and ends the loop at that record.
            JSONArray jarray = json.getJSONArray("result");
            img = new String[jarray.length()];
            resname = new String[jarray.length()];
            detail = new String[jarray.length()];
            rating = new int[jarray.length()];
            l = jarray.length();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jo = jarray.getJSONObject(i);
                Log.d("srad", "name" + jo.getString("name"));

                // Image URLs are built under the resimg folder from the "image" key, and no video
                // value is passed.
                items.add(new ListCell(jo.getString("name"), jo.getInt("rating"),
                        "http://media-host.example/angthong/images/resimg/" + jo.getString("image"),
                        jo.getString("details"),
                        null,
                        jo.getString("subcategory"),
                        jo.getInt("view"),
                        jo.getInt("likecount")
                        ));
                img[i] = "http://media-host.example/angthong/images/resimg/"
                        + jo.getString("image");
                resname[i] = jo.getString("name");
                detail[i] = jo.getString("details");
                rating[i] = jo.getInt("rating");

            }

        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }

        // head is filled here, and the click listener reads it, so the listener's index math
        // matches the adapter's rows.
        items = sortAndAddSections(items);
        ListAdapter adapter = new ListAdapter(RESTAURANTActivity.this, items);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Log.e("srad","header"+list.getHeaderViewsCount());

                    Intent it = new Intent(RESTAURANTActivity.this, ShowRestaurant.class);
                    // Subtracting head[position] removes the header rows above this one. For
                    // example, with categories X, Y the rows are [hX, x0, hY, y1] and head is [1,
                    // 1, 2, 2], so row 3 gives index 1.
                    it.putExtra("name", resname[position - head[position]]);
                    it.putExtra("img", img[position - head[position]]);
                    it.putExtra("rating",rating[position - head[position]]);
                    it.putExtra("detail",detail[position - head[position]]);
                    startActivity(it);

            }
        });
    }

    /**
     * Adds a section cell before each item whose category differs from the previous one
     * and records the header offsets in {@code head}
     *
     * @param itemList list of items
     * @return the list for the ListView with section cells
     */
    private ArrayList<ListCell> sortAndAddSections(
            ArrayList<ListCell> itemList) {
        // Inserts a header before each item whose category differs from the item just before it;
        // the items themselves are not reordered.
        Log.d("srad", "Dosort");
        ArrayList<ListCell> tempList = new ArrayList<>();

        String header = "";
        // The list holds at most n headers plus n items, so 2n entries are enough.
        head = new int[itemList.size() * 2];
        int j = 0;
        for (int i = 0; i < itemList.size(); i++) {
            // If it is a new category, we create a new section cell before the item's cell
            if (!header.equals(itemList.get(i).getCategory())) {
                Log.d("srad", "Header" + header);
                ListCell sectionCell = new ListCell(itemList.get(i).getCategory(), -1, null, null, null, null, -1, -1);

                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                header = itemList.get(i).getCategory();
                // A header row gets j + 1 and a following item gets the updated j, so item
                // position − head = i.
                head[i + j] = j + 1;
                j++;
            }

            tempList.add(itemList.get(i));
            head[i + j] = j;
        }
        return tempList;
    }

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
}

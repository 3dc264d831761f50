/*
 * Builds the news, restaurant and video lists and the item pages under Robolectric, with rows
 * served by ServedTest's local server and shaped by news and restaurant. The list checks go by
 * adapter position: each subcategory puts a header before its rows, so rows in A, A, B sit at 1, 2
 * and 4 behind headers at 0 and 3. Clicks are checked through the intents they start and the
 * extras those carry, and itemPagesShowWhatTheirCallersPass builds the item pages from the same
 * extras directly to check what they show.
 */
package com.lanratro.goodjob.angthong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Jobs 8, 9, 12, 13 and 15: the news, restaurant and video lists, item pages and contact panel. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServedTest {

    /**
     * A row in the shape the news and video lists read: each has view 7, likecount 3 and rating 0,
     * with its image and video named after it.
     */
    static String news(String name, String category) {
        return "{\"name\":\"" + name + "\",\"images\":\"" + name + ".png\",\"description\":\"about " + name
                + "\",\"video\":\"http://v.example/" + name + ".mp4\",\"subcategory\":\"" + category
                + "\",\"view\":7,\"likecount\":3,\"rating\":0,\"id\":9}";
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newsRowsUnderHeadersOpenTheirItem() {
        rows("/angthong/getnewsdatajson.php", news("n0", "A"), news("n1", "A"), news("n2", "B"));
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reslistView);
        // Three rows in A, A, B make five items: header A, n0, n1, header B, n2.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("B", ((ListCell) list.getAdapter().getItem(3)).getName());
        assertTrue(((ListCell) list.getAdapter().getItem(3)).isSectionHeader());
        assertEquals(3, ((SliderLayout) activity.findViewById(R.id.slider)).getChildCount());

        // A tap on the first header opens nothing.
        View header = list.getChildAt(0);
        // A real down and up touch over the first row, so the list's own click handling runs
        // rather than performItemClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, header.getWidth() / 2f, header.getHeight() / 2f, 0));
        }
        // Lets any delayed click work run before checking that nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 4 is n2, the only row under B.
        list.performItemClick(null, 4, 4);
        Intent item = started(activity, ShowNews.class);
        assertEquals("n2", item.getStringExtra("name"));
        // The list turns the row's image name into a full URL under angthong/images.
        assertEquals("http://media-host.example/angthong/images/n2.png", item.getStringExtra("img"));
        assertEquals("about n2", item.getStringExtra("detail"));
        assertEquals("http://v.example/n2.mp4", item.getStringExtra("vod"));
        assertEquals(7, item.getIntExtra("view", 0));
        assertEquals("ข่าว", item.getStringExtra("tpname"));

        activity.findViewById(R.id.homeBtn).performClick();
        // The home button opens MainActivity with an empty user.
        assertEquals("", started(activity, MainActivity.class).getStringExtra("user"));
    }

    @Test
    public void aNewsRowMissingRatingIsListedButARestaurantRowMissingAKeyIsNot() {
        // Removes only the rating key from the news row.
        String noRating = news("n0", "A").replace(",\"rating\":0", "");
        rows("/angthong/getnewsdatajson.php", noRating);
        NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The row is still listed, under its header.
        assertEquals(2, ((ListView) newsActivity.findViewById(R.id.reslistView)).getAdapter().getCount());

        // A restaurant row without its view key leaves the list with no items at all, header
        // included.
        rows("/angthong/getrestaurantdatajson.php", restaurant("r0", "A", 1).replace(",\"view\":1", ""));
        RESTAURANTActivity restaurants = Robolectric.buildActivity(RESTAURANTActivity.class).setup().get();
        assertEquals(0, ((ListView) restaurants.findViewById(R.id.reslistView)).getAdapter().getCount());
    }

    @Test
    public void restaurantRowsShowTheirStarsAndOpenTheirPage() {
        rows("/angthong/getrestaurantdatajson.php", restaurant("r0", "A", 3), restaurant("r1", "B", 5));
        RESTAURANTActivity activity = Robolectric.buildActivity(RESTAURANTActivity.class).setup().get();
        assertEquals("ร้านอาหาร", text(activity, R.id.headText));
        ListView list = activity.findViewById(R.id.reslistView);
        // Position 1 is r0, rated 3: the first three stars show and the rest stay gone.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.star3).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.star4).getVisibility());

        // Positions run header A, r0, header B, r1, so 3 is r1.
        list.performItemClick(null, 3, 3);
        Intent item = started(activity, ShowRestaurant.class);
        assertEquals("r1", item.getStringExtra("name"));
        // Restaurant images sit under images/resimg, unlike news images.
        assertEquals("http://media-host.example/angthong/images/resimg/r1.png", item.getStringExtra("img"));
        assertEquals(5, item.getIntExtra("rating", 0));
        assertEquals("about r1", item.getStringExtra("detail"));
    }

    @Test
    public void videoScreenPlaysLiveListsVideosAndHidesItsMenuInFullscreen() {
        rows("/angthong/getlivetvlinkjson.php", "{\"videolink\":\"http://live.example/tv.m3u8\"}");
        rows("/angthong/getvodjson.php", news("v0", "A"), news("v1", "B"));
        ActivityController<VDOActivity> controller = Robolectric.buildActivity(VDOActivity.class).setup();
        VDOActivity activity = controller.get();
        assertEquals("http://live.example/tv.m3u8\nPLAYING", text(activity, R.id.playerView));
        // The video list is list1 rather than reslistView, and it uses VodListAdapter.
        ListView list = activity.findViewById(R.id.list1);
        assertTrue(list.getAdapter() instanceof VodListAdapter);
        // Rows in A and B make two headers and two rows; position 2 is header B and 3 is v1.
        assertEquals(4, list.getAdapter().getCount());
        TextView header = list.getAdapter().getView(2, null, list).findViewById(R.id.resheader);
        assertEquals("B", header.getText().toString());

        list.performItemClick(null, 3, 3);
        Intent item = started(activity, ShowNews.class);
        assertEquals("v1", item.getStringExtra("name"));
        // Videos open ShowNews headed vod.
        assertEquals("vod", item.getStringExtra("tpname"));
        activity.findViewById(R.id.homeBtn).performClick();
        assertEquals("", started(activity, MainActivity.class).getStringExtra("user"));

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the top menu and portrait shows it again.
        controller.configurationChange(config);
        assertEquals(View.GONE, activity.findViewById(R.id.topmenu).getVisibility());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topmenu).getVisibility());
    }

    @Test
    public void itemPagesShowWhatTheirCallersPass() {
        // ShowRestaurant.showImage downloads on the main thread during create, so both pages have
        // their picture without await.
        bodies.put("/angthong/images/n0.png", PNG);
        Intent news = new Intent().putExtra("tpname", "ข่าว").putExtra("name", "n0").putExtra("detail", "about n0")
                .putExtra("img", "http://media-host.example/angthong/images/n0.png").putExtra("view", 7)
                .putExtra("like", 3).putExtra("vod", "http://v.example/n0.mp4");
        ShowNews page = Robolectric.buildActivity(ShowNews.class, news).setup().get();
        assertEquals("ข่าว", text(page, R.id.headText));
        assertEquals("n0", text(page, R.id.name));
        assertEquals("about n0", text(page, R.id.detail));
        assertEquals("7", text(page, R.id.viewCount));
        assertEquals("3", text(page, R.id.likeCount));
        assertEquals("http://v.example/n0.mp4\nPLAYING", text(page, R.id.playerView));
        assertTrue(hasImage(page.findViewById(R.id.pic)));

        Intent restaurant = new Intent().putExtra("name", "r0").putExtra("detail", "about r0")
                .putExtra("img", "http://media-host.example/angthong/images/n0.png").putExtra("rating", 2);
        ShowRestaurant place = Robolectric.buildActivity(ShowRestaurant.class, restaurant).setup().get();
        assertEquals("r0", text(place, R.id.name));
        assertEquals("about r0", text(place, R.id.detail));
        assertEquals(View.VISIBLE, place.findViewById(R.id.star2).getVisibility());
        assertEquals(View.GONE, place.findViewById(R.id.star3).getVisibility());
        assertTrue(hasImage(place.findViewById(R.id.pic)));
    }

    @Test
    public void contactPanelActsOnlyOnTheExtrasItIsGiven() {
        // Only tempText is given: every action button is disabled and tinted.
        popup bare = Robolectric.buildActivity(popup.class, new Intent().putExtra("tempText", "x")).setup().get();
        for (int id : new int[] {R.id.callBtn, R.id.locationBtn, R.id.emailBtn, R.id.newsBtn, R.id.promotionBtn}) {
            assertFalse(bare.findViewById(id).isEnabled());
            assertTrue(((ImageView) bare.findViewById(id)).getColorFilter() != null);
        }

        // phNum and LatLong are given, so call and location are enabled while email stays off.
        Intent extras = new Intent().putExtra("phNum", "tel:035611111").putExtra("LatLong", "14.59,100.45")
                .putExtra("tempText", "ศาลากลาง");
        popup panel = Robolectric.buildActivity(popup.class, extras).setup().get();
        assertTrue(panel.findViewById(R.id.callBtn).isEnabled());
        assertFalse(panel.findViewById(R.id.emailBtn).isEnabled());
        // Without CALL_PHONE granted a tap starts nothing; after the grant it dials phNum as
        // given.
        panel.findViewById(R.id.callBtn).performClick();
        assertNull(shadowOf(panel).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        panel.findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:035611111", call.getDataString());

        // The map intent is geo: followed by LatLong, z=15 and q=tempText, aimed at the Google
        // Maps package.
        panel.findViewById(R.id.locationBtn).performClick();
        Intent map = shadowOf(panel).getNextStartedActivity();
        assertEquals("geo:14.59,100.45?z=15&q=ศาลากลาง", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }
}

/*
 * Drives the launcher, the home screen and the screens it opens under Robolectric, against the
 * local server that ServedTest runs. categories fills that server with category rows, their images
 * and the live links before an activity is built, since the home screen's grid and player are in
 * place as soon as setup returns. home and button then build the screen and find a grid button by
 * its position. Each test checks what an action started through the shadow's next started intent,
 * and the back count that MainActivity keeps in its field back, which the tests both set and read.
 */
package com.lanratro.goodjob.angthong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 to 7, 10, 11, 14 and 16: the start, the home screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServedTest {
    /**
     * Path of the category list, from which the home screen builds its button grid.
     */
    static final String CATEGORIES = "/angthong/getcategoryjson.php";

    /** Serves one category per id, each with its own image, and two live links. */
    void categories(int... ids) {
        // Each image is named by the row's index, not its id, so ids 1, 16 and 17 get c0.png,
        // c1.png and c2.png under maincate.
        String[] rows = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rows[i] = "{\"id\":" + ids[i] + ",\"name\":\"cat" + ids[i] + "\",\"categoryimage\":\"c" + i + ".png\"}";
            bodies.put("/angthong/maincate/c" + i + ".png", PNG);
        }
        rows(CATEGORIES, rows);
        // The second link has spaces around it; the login test expects the player to load this
        // last link, trimmed.
        rows("/angthong/getlivetvlinkjson.php", "{\"videolink\":\"http://live.example/old.m3u8\"}",
                "{\"videolink\":\" http://live.example/now.m3u8 \"}");
    }

    /**
     * setup runs create, start and resume, so the grid, player and greeting already exist when
     * this returns.
     */
    ActivityController<MainActivity> home(String user) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("user", user)).setup();
    }

    /**
     * The grid holds rows of three buttons: index 6 is row 6 / 3 = 2, column 6 % 3 = 0.
     */
    ImageButton button(MainActivity activity, int index) {
        LinearLayout grid = activity.findViewById(R.id.scrollLayout);
        return (ImageButton) ((LinearLayout) grid.getChildAt(index / 3)).getChildAt(index % 3);
    }

    @Test
    public void loginOpensHomeWithGridLiveLinkAndGreeting() throws Exception {
        // Seven categories fill rows of three, three and one.
        categories(1, 16, 17, 4, 5, 6, 7);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("สมชาย");
        login.findViewById(R.id.loginBtn).performClick();
        Intent intent = started(login, MainActivity.class);
        assertEquals("สมชาย", intent.getStringExtra("user"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        LinearLayout grid = home.findViewById(R.id.scrollLayout);
        assertEquals(3, grid.getChildCount());
        assertEquals(1, ((LinearLayout) grid.getChildAt(2)).getChildCount());
        // The tag is the button's position as text: the seventh category has id 7 but tag 6.
        assertEquals("6", button(home, 6).getTag());
        // Category images arrive in the background, so the looper is run until this one shows.
        await(() -> hasImage(button(home, 6)));
        // The player's text reads the loaded url and its state: the trimmed second live link is
        // playing.
        assertEquals("http://live.example/now.m3u8\nPLAYING",
                ((TextView) home.findViewById(R.id.playerView)).getText().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("สวัสดีค่ะ คุณ สมชาย",
                ((TextView) nav.getHeaderView(0).findViewById(R.id.textUsername)).getText().toString());
    }

    @Test
    public void homeOpensWithNoGridAndNothingLoadedWhenTheServerFails() {
        // Nothing is served, so every request gets 404: the grid stays empty and the player loads
        // nothing.
        MainActivity home = home("a").get();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.scrollLayout)).getChildCount());
        assertEquals("", ((TextView) home.findViewById(R.id.playerView)).getText().toString());
    }

    @Test
    public void emptyUserGetsNoGreeting() {
        categories(1);
        MainActivity home = home("").get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // With an empty name the header keeps the app name in place of a greeting.
        assertEquals(home.getString(R.string.app_name),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.textUsername)).getText().toString());
    }

    @Test
    public void categoryButtonsRouteById() {
        // Ids 1, 16 and 17 open their own screens; another id, here 5, opens the shop list for
        // that category.
        categories(1, 16, 17, 5);
        MainActivity home = home("a").get();
        Class<?>[] screens = {GOVActivity.class, NewsActivity.class, VDOActivity.class, ShopFormActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Set before each click so the check below shows that opening a screen resets the back
            // count to 0.
            home.back = 1;
            button(home, i).performClick();
            Intent intent = started(home, screens[i]);
            assertEquals(0, home.back);
            if (i == 3) {
                assertEquals(5, intent.getIntExtra("catid", 0));
                assertEquals("cat5", intent.getStringExtra("name"));
            }
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndClose() {
        categories(1);
        MainActivity home = home("a").get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_gov, R.id.nav_new, R.id.nav_vod, R.id.nav_map, R.id.nav_hotel,
                R.id.nav_res, R.id.nav_enter, R.id.nav_shop, R.id.nav_edu, R.id.nav_about, R.id.nav_logout};
        // Pairs with items by index: the six unbuilt sections open BlankActivity, about opens
        // TestLoadButton and logout returns to Login.
        Class<?>[] screens = {GOVActivity.class, NewsActivity.class, VDOActivity.class,
                BlankActivity.class, BlankActivity.class, BlankActivity.class, BlankActivity.class,
                BlankActivity.class, BlankActivity.class, TestLoadButton.class, Login.class};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation so every item is chosen from a fully open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            started(home, screens[i]);
            // The drawer slides shut over the frames that follow: let them pass and draw one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll moves the drawer to where its slide has reached once the second has
            // passed.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backWarnsThenGoesHomeAndNavigationOtherThanAboutResets() {
        categories(1);
        MainActivity home = home("a").get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The first back press only warns with a toast and starts nothing.
        home.onBackPressed();
        assertEquals("กดอีกครั้งเพื่อออกจากโปรแกรม", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        // The second press leaves for the device's home screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));

        // A press before each item sets the count again; the news item clears it to 0 while about
        // leaves it at 1.
        home.onBackPressed();
        nav.getMenu().performIdentifierAction(R.id.nav_new, 0);
        assertEquals(0, home.back);
        home.onBackPressed();
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(1, home.back);
    }

    @Test
    public void submittedSearchIsLogged() {
        categories(1);
        MainActivity home = home("a").get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Passing true submits the query, which the toolbar search logs under the punpop tag.
        search.setQuery("วัด", true);
        assertTrue(ShadowLog.getLogsForTag("punpop").stream().anyMatch(l -> l.msg.equals("search :วัด")));
    }

    @Test
    public void rotationTogglesFullscreenAndPlayerFollowsTheActivity() {
        categories(1);
        ActivityController<MainActivity> controller = home("a");
        MainActivity home = controller.get();
        TextView player = home.findViewById(R.id.playerView);
        // A copy of the current configuration with only the orientation changed, so
        // configurationChange sees a rotation.
        Configuration config = new Configuration(home.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the action bar for fullscreen and portrait shows it again.
        controller.configurationChange(config);
        assertFalse(home.getSupportActionBar().isShowing());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertTrue(home.getSupportActionBar().isShowing());

        // The player follows the activity: pause pauses it, resume plays again, and destroy clears
        // its text.
        controller.pause();
        assertTrue(player.getText().toString().endsWith("PAUSED"));
        controller.resume();
        assertTrue(player.getText().toString().endsWith("PLAYING"));
        controller.pause().stop().destroy();
        assertEquals("", player.getText().toString());
    }

    @Test
    public void governmentPlacesFromTheirListUnderTheirHeading() {
        // The gov path serves rows in the restaurant shape, as GOVActivity lists as
        // RESTAURANTActivity does.
        rows("/angthong/getgovdatajson.php", restaurant("ศาลากลาง", "A", 2));
        GOVActivity gov = Robolectric.buildActivity(GOVActivity.class).setup().get();
        assertEquals("หน่วยงานราชการ", ((TextView) gov.findViewById(R.id.headText)).getText().toString());
        ListView list = gov.findViewById(R.id.reslistView);
        // Position 0 is the header for subcategory A, so position 1 is the one place.
        list.performItemClick(null, 1, 1);
        assertEquals("ศาลากลาง", started(gov, ShowRestaurant.class).getStringExtra("name"));
    }

    @Test
    public void shopFormAsksForItsCategoryAndIsHeadedWithItsName() {
        // The body is keyed by path only, so it answers whatever catid the query carries.
        rows("/angthong/getshopdatajson.php", restaurant("ร้านผ้า", "A", 2));
        Intent intent = new Intent().putExtra("catid", 5).putExtra("name", "ของฝาก");
        ShopFormActivity shop = Robolectric.buildActivity(ShopFormActivity.class, intent).setup().get();
        // requests holds the full URL as sent through the proxy, so the catid from the intent can
        // be checked.
        assertTrue(requests.contains("http://media-host.example/angthong/getshopdatajson.php?catid=5"));
        assertEquals("ของฝาก", ((TextView) shop.findViewById(R.id.headText)).getText().toString());
        // One header and one row.
        assertEquals(2, ((ListView) shop.findViewById(R.id.reslistView)).getAdapter().getCount());
    }

    @Test
    public void aboutGridShowsElevenButtonsThatLogTheirTag() throws Exception {
        // Only RADIO.png is served; the test waits until the last button shows a picture.
        bodies.put("/angthong/maincate/RADIO.png", PNG);
        TestLoadButton about = Robolectric.buildActivity(TestLoadButton.class).setup().get();
        LinearLayout grid = about.findViewById(R.id.scrollLayout);
        // Eleven buttons in rows of three make three full rows and a last row of two.
        assertEquals(4, grid.getChildCount());
        assertEquals(2, ((LinearLayout) grid.getChildAt(3)).getChildCount());
        ImageButton last = (ImageButton) ((LinearLayout) grid.getChildAt(3)).getChildAt(1);
        await(() -> hasImage(last));
        last.performClick();
        // The last button logs Tag followed by its position, 10.
        assertTrue(ShadowLog.getLogsForTag("punpop").stream().anyMatch(l -> l.msg.equals("Tag10")));
    }

    @Test
    public void openListenersOpenTheirScreensAndResetBack() {
        categories(1);
        MainActivity home = home("a").get();
        // Eleven listeners: the first nine open BlankActivity, the tenth NewsActivity and the last
        // VDOActivity.
        View.OnClickListener[] listeners = {new OpenBlankListener(home), new OpenBlankListener2(home),
                new OpenBlankListener3(home), new OpenBlankListener4(home), new OpenBlankListener5(home),
                new OpenBlankListener6(home), new OpenBlankListener7(home), new OpenBlankListener8(home),
                new OpenBlankListener9(home), new OpenNewsListener(home), new OpenVdoListener(home)};
        for (int i = 0; i < listeners.length; i++) {
            // Set to 1 each round so every listener is seen to put it back to 0.
            home.back = 1;
            listeners[i].onClick(null);
            started(home, i < 9 ? BlankActivity.class : i == 9 ? NewsActivity.class : VDOActivity.class);
            assertEquals(0, home.back);
        }
    }
}

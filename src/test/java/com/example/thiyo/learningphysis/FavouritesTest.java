/*
 * Drives the favourites feature end to end under Robolectric. Each test starts from freshProcess
 * with a signed-in user, seeds Firestore documents (and, through serve, a local PDF server), then
 * clicks through MainActivity, MainMenuActivity or SearchActivity. A tapped heart is checked in
 * three places: the drawable on the floating button, the faveList of the User/<uid> document, and
 * the rows of the local favourites table. The favourites list is opened from the main screen's
 * menu, and its rows are checked for their titles and for what they open. Every test that calls
 * serve closes the server in finally, so a failed assertion does not leave it running.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.clickMenu;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static com.example.thiyo.learningphysis.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.FavLessModel;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.activity.MainMenuActivity;
import com.example.thiyo.learningphysis.activity.SearchActivity;
import com.example.thiyo.learningphysis.sqlite.FavoriteLesonDbController;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Firestore paths for one lesson and two classes, each alternating collection and document id;
     * the two class paths reach their class through different chains of sub-menus.
     */
    private static final String LESSON = "MainMenu/m1/SubMenuDropDown/d1/SubMenuDropDownItem/i1";
    private static final String CLASS3 = "MainMenu/m1/SubMenuDropDown/d1/SubMenuDropDownItem/i2/SubMenu/s1/Class/c1";
    private static final String CLASS4 = "MainMenu/m2/SubMenu/s2/SubMenuDropDown/d2/SubMenuDropDownItem/i3/Class/c2";

    /**
     * The account signed in by setUp; its uid names the User document that storedFaves reads back,
     * and two tests write a prepared faveList back through it.
     */
    private User user;
    /**
     * Set only by serve, so it stays null in tests that never call serve; those tests must not
     * close it.
     */
    private TestSupport.PdfServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        // signedInUser runs after freshProcess, so the sign-in lands in the state that
        // freshProcess has just set up.
        user = TestSupport.signedInUser("kamal@example.com", "secret1");
    }

    /**
     * Starts a PDF server with four one-page files and writes the menu, lesson and class documents
     * whose links point at it. The lesson gets both pdfUrl and pdfQustionPdfUrl, with tab names
     * for each; the classes get an empty imgLink and one pdfLink.
     */
    private void serve() throws Exception {
        server = new TestSupport.PdfServer();
        for (String name : Arrays.asList("a.pdf", "q.pdf", "c1.pdf", "c2.pdf")) {
            server.files.put(name, TestSupport.pdf(1));
        }
        // The m1 menu and the d1 drop-down are the parents the lesson sits under, and they give
        // MainMenuActivity something to show when the first test opens them.
        put("MainMenu/m1", "id", "m1", "name", "Grade 12", "structure", "str2", "index", 1);
        put("MainMenu/m1/SubMenuDropDown/d1", "id", "d1", "name", "Mechanics", "index", 1);
        put(LESSON, "id", "i1", "name", "Newton Laws", "structure", "str1", "pdfUrl", server.url("a.pdf"),
                "pdfQustionPdfUrl", server.url("q.pdf"), "tabMenuOne", "Answers", "tabMenuTwo", "Questions",
                "countPdf", "1", "countQ", "1", "index", 1);
        put(CLASS3, "id", "c1", "title", "Wave Motion", "imgLink", "", "pdfLink", server.url("c1.pdf"), "count", "1", "index", 1);
        put(CLASS4, "id", "c2", "title", "Optics", "imgLink", "", "pdfLink", server.url("c2.pdf"), "count", "1", "index", 1);
    }

    /**
     * Used both for the first screen and, in the first test, for a second MainActivity opened
     * after the heart is set, so that favourites are read anew.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * True only when the favourite button's current drawable was created from R.drawable.ic_fav;
     * any other drawable, such as the one shown before a tap, counts as empty.
     */
    private static boolean heartFilled(Activity activity) {
        FloatingActionButton fab = activity.findViewById(R.id.flt_fav);
        return shadowOf(fab.getDrawable()).getCreatedFromResId() == R.drawable.ic_fav;
    }

    /**
     * Polls through TestSupport.waitUntil until every named file exists in the app's files
     * directory; with no names, allMatch is true at once.
     */
    private static void waitFiles(String... names) throws InterruptedException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        TestSupport.waitUntil(() -> Arrays.stream(names).allMatch(n -> new File(dir, n).exists()));
    }

    /**
     * Waits for loadingView to become GONE, which these tests treat as the class content having
     * loaded.
     */
    private static void waitLoaded(Activity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.loadingView);
        TestSupport.waitUntil(() -> loading.getVisibility() == View.GONE);
    }

    /**
     * Returns the item view at an adapter position of the rvContent list. The list is measured and
     * laid out into a 1000 by 2000 box first, because a RecyclerView creates no view holders until
     * it has had a layout pass. A position that still has no holder fails with "no row" and the
     * position.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvContent);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Reads User/<uid> from Firestore, idles so the get task can finish, then maps the snapshot to
     * User and returns its faveList; getResult throws if the task has not completed by then.
     */
    private List<String> storedFaves() {
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().document("User/" + user.getUid()).get();
        idle();
        return read.getResult().toObject(User.class).getFaveList();
    }

    /**
     * Reads every row of the local favourites table through a new controller on the application
     * context.
     */
    private static List<FavLessModel> localFaves() {
        return new FavoriteLesonDbController(RuntimeEnvironment.getApplication()).getAllData();
    }

    @Test
    public void heartMarksLessonAndFavouritesOpensIt() throws Exception {
        serve();
        try {
            MainActivity main = openMain();
            ListView menus = main.findViewById(R.id.lvMainMenu);
            // Clicking the adapter's first view opens the first main menu. Robolectric only
            // records the started intent, so that intent is then used to build MainMenuActivity.
            menus.performItemClick(menus.getAdapter().getView(0, null, menus), 0, 0);
            MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            idle();
            // Opening the drop-down and then its child shows the lesson; the wait on its two files
            // makes sure loading has finished before the heart is read.
            click(menu.findViewById(R.id.dropDownItem));
            click(menu.findViewById(R.id.childDropDown));
            waitFiles("PdfStr1i1 upcountp", "QuecStr1i1 upcountq");
            assertFalse(heartFilled(menu));

            click(menu.findViewById(R.id.flt_fav));
            assertTrue(heartFilled(menu));

            // A new MainActivity lists favourites, and row 0 must be the lesson just marked, shown
            // by its name.
            MainActivity again = openMain();
            clickMenu(again, R.id.action_favourites);
            TextView entry = (TextView) row(again, 0);
            assertEquals("Newton Laws", entry.getText().toString());
            click(entry);
            // The entry opens the lesson inside the same activity, with its name in the action bar
            // and the heart already filled.
            assertEquals("Newton Laws", again.getSupportActionBar().getTitle().toString());
            assertTrue(heartFilled(again));
            // Untapping from the favourites side must clear the entry both in Firestore and in the
            // local table.
            click(again.findViewById(R.id.flt_fav));
            assertFalse(heartFilled(again));
            assertTrue(storedFaves().isEmpty());
            assertTrue(localFaves().isEmpty());
        } finally {
            server.close();
        }
    }

    /** The heart of a class opened from search: stored in User/<uid> and favlesson, shown anew. */
    @Test
    public void classHeartIsStoredAndShownWhenReopened() throws Exception {
        serve();
        // A search tag that points at CLASS3 with the tag "waves" and str3; its post_id is what
        // the local favourite row keeps.
        put("SearchTags/t1", "id", "t1", "path", CLASS3, "post_id", "Grade 12_Waves_Wave Motion",
                "stext", "Wave Motion", "str", "str3", "tags", "waves");
        try {
            openMain();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            idle();
            ((EditText) search.findViewById(R.id.search_src_text)).setText("waves");
            idle();
            click(row(search, 0));
            waitLoaded(search);
            assertFalse(heartFilled(search));

            click(search.findViewById(R.id.flt_fav));
            assertTrue(heartFilled(search));
            // The Firestore entry is one string: CLASS3, str3 and the app's form of the post_id,
            // separated by spaces. The local row keeps the post_id exactly as the tag holds it.
            assertEquals(Arrays.asList(CLASS3 + " str3 Grade21575ashinadee12_Waves_Wave21575ashinadeeMotion"), storedFaves());
            assertEquals(1, localFaves().size());
            assertEquals("Grade 12_Waves_Wave Motion", localFaves().get(0).getPost_id());

            // Back returns to the result list; reopening the same hit must show the heart already
            // filled from the saved favourite.
            search.onBackPressed();
            idle();
            click(row(search, 0));
            assertTrue(heartFilled(search));

            click(search.findViewById(R.id.flt_fav));
            assertFalse(heartFilled(search));
            assertTrue(storedFaves().isEmpty());
            assertTrue(localFaves().isEmpty());
        } finally {
            server.close();
        }
    }

    @Test
    public void favouritesListTitlesOpensClassesAndShowsEmptyView() throws Exception {
        // Runs before serve and before any faveList is written, so the list is empty and shows
        // noDataView.
        MainActivity empty = openMain();
        clickMenu(empty, R.id.action_favourites);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataView).getVisibility());

        serve();
        // Two entries are written straight into the User document in the "path str title-form"
        // layout; the rows must show "Wave Motion" and "Optics", the title fields of CLASS3 and
        // CLASS4, in list order.
        user.setFaveList(new ArrayList<>(Arrays.asList(
                CLASS3 + " str3 Grade21575ashinadee12_Waves_Wave21575ashinadeeMotion",
                CLASS4 + " str4 Light_Optics")));
        FirebaseFirestore.getInstance().document("User/" + user.getUid()).set(user);
        try {
            MainActivity main = openMain();
            clickMenu(main, R.id.action_favourites);
            assertEquals(View.GONE, main.findViewById(R.id.noDataView).getVisibility());
            assertEquals("Wave Motion", ((TextView) row(main, 0)).getText().toString());
            assertEquals("Optics", ((TextView) row(main, 1)).getText().toString());

            // Each row opens its class in MainActivity; back returns to the list so that the
            // second row can be opened in turn.
            click(row(main, 0));
            waitLoaded(main);
            assertClassShown(main, "Wave Motion");
            main.onBackPressed();
            idle();
            click(row(main, 1));
            waitLoaded(main);
            assertClassShown(main, "Optics");
        } finally {
            server.close();
        }
    }

    /**
     * The action bar must carry the class title and the heart must be filled, since the class was
     * opened from favourites.
     */
    private static void assertClassShown(AppCompatActivity activity, String title) {
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        assertTrue(heartFilled(activity));
    }

    /** A favourite tapped just before leaving the list, or whose document is gone, opens nothing. */
    @Test
    public void favouriteTapAfterLeavingOrOnGoneDocumentOpensNothing() {
        // Only the lesson and CLASS3 exist, without PDF links; the last three entries point at
        // LESSON plus "x", CLASS3 plus "x", and CLASS4, none of which has a document in this test.
        put(LESSON, "id", "i1", "name", "Newton Laws", "structure", "str1");
        put(CLASS3, "id", "c1", "title", "Wave Motion");
        user.setFaveList(new ArrayList<>(Arrays.asList(LESSON + " str1 Newton", CLASS3 + " str3 Wave",
                LESSON + "x str1 Gone", CLASS3 + "x str3 Gone", CLASS4 + " str4 Gone")));
        FirebaseFirestore.getInstance().document("User/" + user.getUid()).set(user);
        MainActivity main = openMain();
        clickMenu(main, R.id.action_favourites);
        // Rows 0 and 1 are tapped with plain performClick, and back is pressed before idle, so any
        // read they start finishes after the list has been left.
        row(main, 0).performClick();
        row(main, 1).performClick();
        main.onBackPressed();
        idle();

        clickMenu(main, R.id.action_favourites);
        // Rows 2 to 4 are the entries with no document; after each tap the title must still be
        // "Favorite List", meaning none of them opened a screen.
        for (int i = 2; i < 5; i++) {
            click(row(main, i));
        }
        assertEquals("Favorite List", main.getSupportActionBar().getTitle().toString());
    }
}

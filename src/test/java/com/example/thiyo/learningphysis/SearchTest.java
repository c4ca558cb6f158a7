/*
 * Drives SearchActivity end to end under Robolectric against seeded data. setUp stores a signed-in
 * user, one lesson and two class entries in Firestore, serves their PDFs from a local HTTP server,
 * and adds search tag documents that point at those entries by path. Each test opens the screen,
 * types into the search field, forces a layout of the results list so rows exist, then clicks rows
 * and checks what is shown. The helpers use the search field, so they only work after openSearch
 * or after a search has been assigned; tearDown stops the server after each test.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static com.example.thiyo.learningphysis.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.activity.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Document paths of the three searchable entries; each tag document below names one of them in
     * its path field, so a result can be opened from it.
     */
    private static final String LESSON = "MainMenu/m1/SubMenuDropDown/d1/SubMenuDropDownItem/i1";
    private static final String CLASS3 = "MainMenu/m1/SubMenuDropDown/d1/SubMenuDropDownItem/i2/SubMenu/s1/Class/c1";
    private static final String CLASS4 = "MainMenu/m2/SubMenu/s2/SubMenuDropDown/d2/SubMenuDropDownItem/i3/Class/c2";

    private TestSupport.PdfServer server;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        // Must run before any app code touches its cached singletons, or they keep the previous
        // test's context.
        TestSupport.freshProcess();
        TestSupport.signedInUser("kamal@example.com", "secret1");
        server = new TestSupport.PdfServer();
        // Every PDF the seeded entries link to is registered before the entries are stored, each a
        // one-page document.
        for (String name : new String[]{"a.pdf", "q.pdf", "c1.pdf", "c2.pdf"}) {
            server.files.put(name, TestSupport.pdf(1));
        }
        // The lesson has both an answer PDF and a question PDF, and the two tab labels that the
        // first test reads back from the TabLayout.
        put(LESSON, "id", "i1", "name", "Newton Laws", "structure", "str1", "pdfUrl", server.url("a.pdf"),
                "pdfQustionPdfUrl", server.url("q.pdf"), "tabMenuOne", "Answers", "tabMenuTwo", "Questions",
                "countPdf", "1", "countQ", "1", "index", 1);
        put(CLASS3, "id", "c1", "title", "Wave Motion", "imgLink", "", "pdfLink", server.url("c1.pdf"), "count", "1", "index", 1);
        put(CLASS4, "id", "c2", "title", "Optics", "imgLink", "", "pdfLink", server.url("c2.pdf"), "count", "1", "index", 1);
        // Only the tags field is searched: "MOTION" in capitals lets the tests show that case does
        // not matter, and t1 and t2 both contain "mo".
        tag("t1", LESSON, "str1", "Newton Laws", "Newton force MOTION");
        tag("t2", CLASS3, "str3", "Wave Motion", "waves sound motion");
        tag("t3", CLASS4, "str4", "Optics", "light lens");
        // A tag document with no tags field; no query in these tests returns it, for example
        // "LENS" yields only Optics although t4 points at the same class.
        put("SearchTags/t4", "id", "t4", "path", CLASS4, "post_id", "x", "stext", "Untagged", "str", "str4");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Stores SearchTags/<id> with post_id "Physics_" + id, which the first test reads as the row's
     * category and the share test puts at the start of the shared text.
     */
    private static void tag(String id, String path, String str, String stext, String tags) {
        put("SearchTags/" + id, "id", id, "path", path, "post_id", "Physics_" + id, "stext", stext, "str", str, "tags", tags);
    }

    /**
     * Runs create, start, resume and visible through setup(), then advances the clock 300 ms, past
     * the 200 ms delay, so the search box is already open when the test types.
     */
    private void openSearch(Intent intent) {
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The search box opens itself 200 ms after the menu is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Setting the inner EditText's text is what the SearchView hears as a query change; idle then
     * runs the posted work so the list is filled before any assertion.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.search_src_text)).setText(text);
        idle();
    }

    /**
     * Robolectric makes no layout pass by itself, so without this measure and fixed 1000×2000
     * layout no rows are bound and findViewHolderForAdapterPosition returns null.
     */
    private RecyclerView list() {
        RecyclerView list = search.findViewById(R.id.rvContent);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Fails with the position in the message when the row was never bound, rather than with a null
     * pointer later on.
     */
    private View row(int position, int id) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    private String title(int position) {
        return ((TextView) row(position, R.id.title_text)).getText().toString();
    }

    /**
     * search_src_text is the text field inside the SearchView, so the loop climbs parents until it
     * reaches the SearchView that holds it.
     */
    private SearchView searchView() {
        View view = search.findViewById(R.id.search_src_text);
        while (!(view instanceof SearchView)) {
            view = (View) view.getParent();
        }
        return (SearchView) view;
    }

    /**
     * After going back, the results list and the search box must both be showing again.
     */
    private void assertListBack() {
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.VISIBLE, searchView().getVisibility());
    }

    @Test
    public void searchOpensMatchingLessonOverTheList() throws Exception {
        // The search screen is reached from the main menu, and the intent MainActivity actually
        // started is passed to openSearch, so SearchActivity gets whatever extras the app adds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TestSupport.clickMenu(main, R.id.action_main_search);
        openSearch(shadowOf(main).getNextStartedActivity());
        assertFalse(searchView().isIconified());

        type("newton");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Newton Laws", title(0));
        // The category line shows the tag's post_id, not the lesson name.
        assertEquals("Physics_t1", ((TextView) row(0, R.id.category_name)).getText().toString());

        click(row(0, R.id.card_view_top));
        // Waits, with real time for the download threads, until both the answer and the question
        // PDF are saved under these names in the app's files directory.
        TestSupport.waitUntil(() -> new File(search.getFilesDir(), "PdfStr1i1 upcountp").exists()
                && new File(search.getFilesDir(), "QuecStr1i1 upcountq").exists());
        assertEquals(View.GONE, list().getVisibility());
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        assertEquals("Answers", tabs.getTabAt(0).getText().toString());
        assertEquals("Questions", tabs.getTabAt(1).getText().toString());

        click(search.findViewById(R.id.go_back));
        assertListBack();
    }

    @Test
    public void tagsMatchFromSecondCharacterCaseAside() {
        openSearch(null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.noSearchData).getVisibility());

        // One character gives no results even though "m" occurs in two tags' text, and the
        // empty-state view stays visible.
        type("m");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noSearchData).getVisibility());

        // Two characters match t1's "MOTION" and t2's "motion" regardless of case, so the list
        // holds two rows in the order Newton Laws then Wave Motion.
        type("Mo");
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Newton Laws", title(0));
        assertEquals("Wave Motion", title(1));
        assertEquals(View.GONE, search.findViewById(R.id.noSearchData).getVisibility());

        type("LENS");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Optics", title(0));

        type("gravity");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noSearchData).getVisibility());
    }

    @Test
    public void classResultsOpenOverTheListUntilBack() throws Exception {
        openSearch(null);
        type("waves");
        click(row(0, R.id.card_view_top));
        // The class PDF loads off the main thread; the loading view going away marks the end of
        // that load.
        TestSupport.waitUntil(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals("Wave Motion", search.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, list().getVisibility());
        // Exactly one request for c1.pdf shows the class document was fetched once for this open.
        assertEquals(1, server.requests("c1.pdf"));
        // Back closes the opened class and returns to the list instead of leaving the screen, as
        // assertListBack checks.
        search.onBackPressed();
        idle();
        assertListBack();

        type("lens");
        click(row(0, R.id.card_view_top));
        TestSupport.waitUntil(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals("Optics", search.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(1, server.requests("c2.pdf"));
        search.onBackPressed();
        idle();
        assertListBack();
    }

    @Test
    public void shareSendsChooserWithResultTextAndStoreLink() {
        openSearch(null);
        type("newton");
        click(row(0, R.id.btn_share));

        // The share button starts a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is post_id, then stext, then the store link with the app's own package name,
        // joined with no separator: "Physics_t1" + "Newton Laws" + "Download the app: …".
        assertEquals("Physics_t1Newton LawsDownload the app: https://play.google.com/store/apps/details?id="
                + search.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closedSearchHearsNoMoreTags() {
        // Built without an intent and without openSearch, because the screen is torn down before
        // anything is typed.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        search = screen.get();
        idle();
        // After destroy, a tag stored next must not reach the screen; a list still listening would
        // show Gravity.
        screen.pause().stop().destroy();
        tag("t5", CLASS3, "str3", "Gravity", "gravity");
        // "gravity" matches only t5, which exists only because it was stored after destroy, so an
        // empty list means the destroyed screen took no further updates.
        type("gravity");
        assertEquals(0, list().getAdapter().getItemCount());
    }
}

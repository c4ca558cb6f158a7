/*
 * Robolectric tests that walk the app from its main menu list through sub-menus, drop-downs, tab
 * screens and class cards to PDFs served by a local HTTP server. Each test seeds documents with
 * TestSupport.put under slash-separated paths, builds MainActivity, taps a list position to start
 * MainMenuActivity, and then taps rows found by their text after forcing a layout. A PDF counts as
 * shown when loadingView is GONE and noDataView is also GONE. Request counts on the server and
 * files in the app's file storage show whether a download was cached or repeated. setUp runs
 * TestSupport helpers and registers three PDFs before each test, and tearDown closes the server.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.idle;
import static com.example.thiyo.learningphysis.TestSupport.pdf;
import static com.example.thiyo.learningphysis.TestSupport.put;
import static com.example.thiyo.learningphysis.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.activity.MainMenuActivity;
import com.example.thiyo.learningphysis.faragment.CardViewLoader;
import com.example.thiyo.learningphysis.faragment.DropDown;
import com.example.thiyo.learningphysis.faragment.PdfViewr;
import com.example.thiyo.learningphysis.faragment.SubMenu;
import com.example.thiyo.learningphysis.faragment.TabViewLoader;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Paths of the two main-menu documents. Nested collections are appended below them, as in
     * PAPERS + "/SubMenuDropDown/d1".
     */
    private static final String PAPERS = "MainMenu/mPapers";
    private static final String UNITS = "MainMenu/mUnits";

    /**
     * Serves PDFs by file name through its files map, counts requests per name, and gives URLs
     * through url(name).
     */
    private TestSupport.PdfServer server;
    /**
     * Kept so the cached answers file can be compared byte for byte with what the server sent.
     */
    private byte[] answers;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.signedInUser("kamal@example.com", "secret1");
        server = new TestSupport.PdfServer();
        answers = pdf(2);
        server.files.put("a.pdf", answers);
        server.files.put("q.pdf", pdf(1));
        server.files.put("c.pdf", pdf(3));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Index order differs from id order, so the lists show that they follow "index". */
    private static void menus() {
        // Papers gets index 1 and Units index 0, so Units is listed at position 0 and Past papers
        // at position 1.
        doc(PAPERS, "Past papers", "str1", 1);
        doc(UNITS, "Units", "str3", 0);
    }

    private static void doc(String path, String name, String structure, long index) {
        // The id is the last path segment, so "MainMenu/mPapers" gives "mPapers". Callers pass a
        // null structure for drop-down sections.
        put(path, "id", path.substring(path.lastIndexOf('/') + 1), "name", name, "structure", structure, "index", index);
    }

    private void tabItem(String path, String pdfUrl, String countPdf) {
        // The questions link always points at q.pdf on the shared server. Tests that change only
        // pdfUrl or countPdf therefore still see one q.pdf request. Both counts are strings.
        put(path, "id", path.substring(path.lastIndexOf('/') + 1), "name", "Paper 2019", "structure", "str1",
                "pdfUrl", pdfUrl, "pdfQustionPdfUrl", server.url("q.pdf"), "tabMenuOne", "Answers",
                "tabMenuTwo", "Questions", "countPdf", countPdf, "countQ", "1", "index", 0L);
    }

    private void classCard(String collection, String title) {
        // Every card has id c1 and links c.pdf, so the cached file name depends only on the
        // parent's structure.
        put(collection + "/c1", "id", "c1", "title", title, "imgLink", "", "pdfLink", server.url("c.pdf"),
                "count", "1", "index", 0L);
    }

    private MainActivity mainActivity() {
        // setup() takes the activity through create, start and resume, and idle() follows, as it
        // does after every step here that changes the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private MainMenuActivity tapMenu(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lvMainMenu);
        // Makes the ListView build its row views so that performItemClick has a child to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        // The click only records the started intent. The test checks its target and builds
        // MainMenuActivity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1000 by 2000 measure and layout makes RecyclerView and other lazily filled
        // views create their rows. find and texts only see views that exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        idle();
    }

    /** Taps the row showing this text, as a user picks a section, an item or a sub-menu. */
    private static void tap(Activity activity, String text) {
        // Lays out again before each search, because rows added since the last tap are not yet
        // attached.
        layout(activity);
        TextView row = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        TestSupport.click(row);
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text matches
     * exactly, or null when none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every view with this id in tree order into the given list. Any view
     * carrying that id is cast to TextView.
     */
    private static List<String> texts(View view, int id, List<String> into) {
        if (view.getId() == id) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
        return into;
    }

    private static Fragment shown(MainMenuActivity activity) {
        // The fragment in the activity's loader container is the one the tests check after each
        // tap to learn which screen is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frlMainFragmentLoader);
    }

    private static String title(MainMenuActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The main menu at this list position, its section and item tapped. */
    private MainMenuActivity openItem(int menu, String section, String item) {
        MainMenuActivity activity = tapMenu(mainActivity(), menu);
        tap(activity, section);
        tap(activity, item);
        return activity;
    }

    /** The pages of the shown TabViewLoader, after checking its tab names. */
    private static View[] tabPages(MainMenuActivity activity) {
        Fragment tabs = shown(activity);
        assertTrue(tabs instanceof TabViewLoader);
        // The tab names checked next come from tabItem's tabMenuOne and tabMenuTwo fields.
        layout(activity);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        assertEquals("Answers", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Questions", tabLayout.getTabAt(1).getText().toString());
        ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Pages are returned in tab order: answers first, questions second.
        return new View[]{adapter.getItem(0).getView(), adapter.getItem(1).getView()};
    }

    private static void assertPdfShown(View page) throws InterruptedException {
        // A load that fails instead ends with noDataView VISIBLE and loadingView GONE, as the
        // failure tests check.
        waitUntil(() -> page.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.noDataView).getVisibility());
    }

    /** Taps the first class card and waits until its PDF is shown in PdfViewr. */
    private static void openCard(MainMenuActivity activity, String cardTitle) throws InterruptedException {
        assertTrue(shown(activity) instanceof CardViewLoader);
        layout(activity);
        RecyclerView cards = shown(activity).getView().findViewById(R.id.rcvCardView);
        // Position 0 is the only card, since classCard writes a single document c1.
        TestSupport.click(cards.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(shown(activity) instanceof PdfViewr);
        // Opening a card changes the action bar title to that card's title.
        assertEquals(cardTitle, title(activity));
        assertPdfShown(activity.getWindow().getDecorView());
    }

    private static File cached(String name) {
        // Cached files live in the app's files directory. The tests expect names made of a prefix,
        // the parent's structure with its first letter upper-cased, and the document id, so str4
        // and c1 give CTpStr4c1.
        return RuntimeEnvironment.getApplication().getFileStreamPath(name);
    }

    @Test
    public void tapsFromMainMenuListToBothPdfsOfAnItem() throws Exception {
        menus();
        // d1 has index 1 and d2 index 0, so 2018 is listed before 2019. Only d1 gets an item.
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 1);
        doc(PAPERS + "/SubMenuDropDown/d2", "2018", null, 0);
        tabItem(PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem/i1", server.url("a.pdf"), "1");

        MainActivity main = mainActivity();
        ListView list = main.findViewById(R.id.lvMainMenu);
        // The main list follows index rather than id: Units at 0 and Past papers at 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Units", list.getAdapter().getItem(0));
        assertEquals("Past papers", list.getAdapter().getItem(1));

        MainMenuActivity activity = tapMenu(main, 1);
        assertEquals("Past papers", title(activity));
        assertTrue(shown(activity) instanceof DropDown);
        View root = activity.getWindow().getDecorView();
        assertEquals(Arrays.asList("2018", "2019"), texts(root, R.id.dropDownItem, new ArrayList<>()));

        tap(activity, "2019");
        // Tapping the section shows its items as rows with the childDropDown id.
        assertEquals(Arrays.asList("Paper 2019"), texts(root, R.id.childDropDown, new ArrayList<>()));
        tap(activity, "Paper 2019");

        View[] pages = tabPages(activity);
        assertPdfShown(pages[0]);
        assertPdfShown(pages[1]);
        // One request each shows that both tabs loaded their own PDF once.
        assertEquals(1, server.requests("a.pdf"));
        assertEquals(1, server.requests("q.pdf"));
    }

    @Test
    public void subMenuMainMenuOpensPathDropDownWhoseItemsOpenClassCards() throws Exception {
        menus();
        // s1 has index 1 and s2 index 0, so Heat comes first in the RecyclerView.
        doc(UNITS + "/SubMenu/s1", "Mechanics", "str4", 1);
        doc(UNITS + "/SubMenu/s2", "Heat", "str4", 0);
        String section = UNITS + "/SubMenu/s1/SubMenuDropDown/d1";
        doc(section, "Motion", null, 0);
        doc(section + "/SubMenuDropDownItem/i1", "Kinematics", "str4", 0);
        classCard(section + "/SubMenuDropDownItem/i1/Class", "Lesson 1");

        MainMenuActivity activity = tapMenu(mainActivity(), 0);
        assertEquals("Units", title(activity));
        assertTrue(shown(activity) instanceof SubMenu);
        layout(activity);
        RecyclerView rows = shown(activity).getView().findViewById(R.id.rcvSubMenu);
        // The 2000-pixel layout height leaves room for both rows to be attached.
        assertEquals(2, rows.getChildCount());
        assertEquals("Heat", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Mechanics", ((TextView) rows.getChildAt(1)).getText().toString());

        tap(activity, "Mechanics");
        assertTrue(shown(activity) instanceof DropDown);
        assertEquals("Mechanics", title(activity));
        tap(activity, "Motion");
        tap(activity, "Kinematics");
        assertEquals("Kinematics", title(activity));
        openCard(activity, "Lesson 1");
        // The card's parent item has structure str4, which gives the cache name CTpStr4c1.
        assertTrue(cached("CTpStr4c1").exists());
        assertEquals(1, server.requests("c.pdf"));
    }

    @Test
    public void dropDownSubMenuAndCardItemsOpenClassPdfs() throws Exception {
        menus();
        String items = PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem";
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
        doc(items + "/i3", "By unit", "str3", 0);
        doc(items + "/i4", "Extra", "str4", 1);
        doc(items + "/i3/SubMenu/s1", "Part A", "str3", 0);
        classCard(items + "/i3/SubMenu/s1/Class", "Class A");
        classCard(items + "/i4/Class", "Class B");

        // In these tests an item with structure str3 opens a SubMenu, while one with str4 opens
        // the card list directly.
        MainMenuActivity activity = openItem(1, "2019", "By unit");
        assertTrue(shown(activity) instanceof SubMenu);
        assertEquals("By unit", title(activity));
        tap(activity, "Part A");
        assertEquals("Part A", title(activity));
        openCard(activity, "Class A");
        assertTrue(cached("CTpStr3c1").exists());

        // Each openItem starts again from a new MainActivity, so this path does not depend on the
        // first one.
        activity = openItem(1, "2019", "Extra");
        assertEquals("Extra", title(activity));
        openCard(activity, "Class B");
        assertTrue(cached("CTpStr4c1").exists());
        // Both cards share c.pdf but are cached under different names, CTpStr3c1 and CTpStr4c1, so
        // the PDF is fetched twice.
        assertEquals(2, server.requests("c.pdf"));
    }

    @Test
    public void pdfIsDownloadedOnceAndAgainWhenItsCountChanges() throws Exception {
        menus();
        String item = PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem/i1";
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
        tabItem(item, server.url("a.pdf"), "1");

        // The second opening finds both PDFs cached, so each is still requested only once.
        for (int open = 0; open < 2; open++) {
            View[] pages = tabPages(openItem(1, "2019", "Paper 2019"));
            assertPdfShown(pages[0]);
            assertPdfShown(pages[1]);
        }
        assertEquals(1, server.requests("a.pdf"));
        assertEquals(1, server.requests("q.pdf"));
        assertArrayEquals(answers, Files.readAllBytes(cached("PdfStr1i1").toPath()));
        // A separate file stores the countPdf value that was downloaded, here "1".
        assertEquals("1", new String(Files.readAllBytes(cached("PdfStr1i1 upcountp").toPath()), StandardCharsets.UTF_8));
        assertTrue(cached("QuecStr1i1").exists());
        assertTrue(cached("QuecStr1i1 upcountq").exists());

        // Only countPdf changes, from "1" to "2". This triggers a new fetch of a.pdf, while q.pdf
        // stays cached because countQ is unchanged.
        tabItem(item, server.url("a.pdf"), "2");
        View[] pages = tabPages(openItem(1, "2019", "Paper 2019"));
        assertPdfShown(pages[0]);
        assertPdfShown(pages[1]);
        assertEquals(2, server.requests("a.pdf"));
        assertEquals(1, server.requests("q.pdf"));
        assertEquals("2", new String(Files.readAllBytes(cached("PdfStr1i1 upcountp").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void emptyCollectionsAndFailedDownloadShowTheEmptyView() throws Exception {
        MainActivity main = mainActivity();
        // With no menus the list shows its empty view. Writing them afterwards hides it while the
        // activity is open, so the list follows live changes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noDataView).getVisibility());
        menus();
        assertEquals(View.GONE, main.findViewById(R.id.noDataView).getVisibility());

        MainMenuActivity activity = tapMenu(main, 1);
        // Past papers has no sections yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());

        // A section arrives with an item whose answers link reaches no server.
        tabItem(PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem/i1", "http://127.0.0.1:1/x.pdf", "1");
        // The item is written before its section, and the section's arrival hides the empty view
        // on the open drop-down.
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataView).getVisibility());
        tap(activity, "2019");
        tap(activity, "Paper 2019");
        View[] pages = tabPages(activity);
        // Port 1 refuses the connection, so the answers tab ends on its empty view with loading
        // hidden, while the questions tab still loads q.pdf.
        waitUntil(() -> pages[0].findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pages[0].findViewById(R.id.loadingView).getVisibility());
        assertPdfShown(pages[1]);
    }

    @Test
    public void listsLeftBehindNoLongerListen() throws Exception {
        menus();
        doc(UNITS + "/SubMenu/s1", "Mechanics", "str4", 0);
        MainMenuActivity activity = tapMenu(mainActivity(), 0);
        tap(activity, "Mechanics");
        View empty = activity.findViewById(R.id.noDataView);
        // Mechanics has no sections, so its drop-down shows the empty view.
        assertEquals(View.VISIBLE, empty.getVisibility());
        // A new row in the sub-menu below does not hide the empty drop-down's empty view.
        doc(UNITS + "/SubMenu/s2", "Heat", "str4", 1);
        // s2 belongs to the sub-menu screen that was replaced, so writing it leaves the
        // drop-down's empty view as it is.
        assertEquals(View.VISIBLE, empty.getVisibility());
        // A section added after the drop-down was closed reaches no closed screen.
        activity.onBackPressed();
        idle();
        // No assertion follows. The test needs this write, made after back closed the drop-down,
        // to complete without error.
        doc(UNITS + "/SubMenu/s1/SubMenuDropDown/d1", "Motion", null, 0);

        String items = PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem";
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
        doc(items + "/i3", "By unit", "str3", 0);
        activity = openItem(1, "2019", "By unit");
        empty = activity.findViewById(R.id.noDataView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // d2 is a new section of the drop-down left behind By unit's SubMenu, and the SubMenu's
        // empty view stays visible.
        doc(PAPERS + "/SubMenuDropDown/d2", "2018", null, 1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        activity.onBackPressed();
        idle();
        // Written after the SubMenu was closed, this again needs only to complete without error.
        doc(items + "/i3/SubMenu/s1", "Part A", "str3", 0);
    }

    /** A server that no longer has the answers PDF (404) leaves that tab on the empty view. */
    @Test
    public void missingPdfShowsTheEmptyView() throws Exception {
        menus();
        doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
        // gone.pdf is never put into the server's files, so the answers request fails.
        tabItem(PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem/i1", server.url("gone.pdf"), "1");

        View page = tabPages(openItem(1, "2019", "Paper 2019"))[0];
        waitUntil(() -> page.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
    }

    /** An item opened while another item's PDFs are still on their way: each shows its own. */
    @Test
    public void itemsOpenedOneAfterTheOtherEachShowTheirPdfs() throws Exception {
        // With zero permits, every request to the slow server blocks until the test releases the
        // gate.
        Semaphore gate = new Semaphore(0);
        byte[] late = pdf(1);
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            gate.acquireUninterruptibly();
            // The length is sent up front because the body is written in one piece after the gate
            // opens.
            exchange.sendResponseHeaders(200, late.length);
            exchange.getResponseBody().write(late);
            exchange.close();
        });
        slow.start();
        String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        String items = PAPERS + "/SubMenuDropDown/d1/SubMenuDropDownItem/";
        try {
            menus();
            doc(PAPERS + "/SubMenuDropDown/d1", "2019", null, 0);
            // i1 has index 1, so it is listed after i2. Its links go to the slow server.
            put(items + "i1", "id", "i1", "name", "Paper 2018", "structure", "str1", "pdfUrl", url + "a.pdf",
                    "pdfQustionPdfUrl", url + "q.pdf", "tabMenuOne", "Answers", "tabMenuTwo", "Questions",
                    "countPdf", "1", "countQ", "1", "index", 1L);
            tabItem(items + "i2", server.url("a.pdf"), "1");

            // The first item's downloads stay held at the gate while the second item is opened.
            View[] first = tabPages(openItem(1, "2019", "Paper 2018"));
            View[] second = tabPages(openItem(1, "2019", "Paper 2019"));
            // The second item's PDFs are shown while the first item's are still pending.
            assertPdfShown(second[0]);
            assertPdfShown(second[1]);
            // Two permits let the two held requests, a.pdf and q.pdf, finish.
            gate.release(2);
            assertPdfShown(first[0]);
            assertPdfShown(first[1]);
        } finally {
            // Releasing again lets any handler still blocked return before the server stops. Spare
            // permits have no effect.
            gate.release(2);
            slow.stop(0);
        }
    }
}

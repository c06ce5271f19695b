/*
 * Drives the people screens: PeopleFinderActivity and the standalone people finder views and
 * fragment search by keyword and list people, a tapped result opens PeopleDetailsActivity with a
 * PeopleUserBean, and details shows the person, their organisations, addresses and phone rows
 * whose buttons call, message through WhatsApp or open Jabber. Every test starts signed in. The
 * helpers share the application's queue of started activities: started pulls the wanted intent out
 * of it, search types a keyword and returns the laid-out rows, and detailsOf opens details for the
 * first match and drains the queue.
 */
package st.st.com.production.people;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import st.st.com.production.MainActivity;
import st.st.com.production.PeopleDetailsActivity;
import st.st.com.production.PeopleFinderActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.bean.PeopleUserBean;
import st.st.com.production.fragment.PeopleFinderFragment;
import st.st.com.production.view.PeopleFinderOrganizationsView;
import st.st.com.production.view.PeopleFinderUserGroupsView;
import st.st.com.production.view.PeopleFinderUsersView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static st.st.com.production.TestUtil.waitFor;

/** People finder, people details and the people finder views, against the portal stand-in. */
@RunWith(StandInTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.signIn();
    }

    /** Runs the ButterKnife debounce reset a click posted, or the next test's clicks are ignored. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The way a user gets there: a tapped `staff-search` push opens the home screen, which follows it after 1 s. */
    private PeopleFinderActivity openFinderFromNotification() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notify_title", "Staff search").putExtra("notify_body", "Find a colleague")
                .putExtra("notify_content_type", "staff-search");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        // Advancing the main looper clock by one second runs the delayed follow-up, and started
        // then picks the finder's intent out of everything the home screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(PeopleFinderActivity.class, started(PeopleFinderActivity.class)).setup().get();
    }

    /**
     * Discards started intents until one targets the given class, e.g. skipping MainActivity to
     * reach PeopleFinderActivity; everything before the match is consumed, and an empty queue
     * fails the assertion.
     */
    private static Intent started(Class<?> activity) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !activity.getName().equals(next.getComponent().getClassName()));
        assertTrue(activity + " started", next != null);
        return next;
    }

    private static List<View> search(View root, String keyword) throws Exception {
        ((EditText) root.findViewById(R.id.search_edit)).setText(keyword);
        // The search button sends the keyword typed just above.
        root.findViewById(R.id.search_image_search).performClick();
        RecyclerView list = root.findViewById(R.id.people_finder_recycler);
        // The adapter is set only once results arrive, so its presence marks the search as done.
        waitFor(() -> list.getAdapter() != null);
        return rows(list);
    }

    private static List<View> rows(RecyclerView list) {
        // RecyclerView creates children only after measure and layout; an exact 1200 x 6000 size
        // is tall enough for every row in these results, so the child count equals the number of
        // results.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private PeopleDetailsActivity detailsOf(String keyword) throws Exception {
        PeopleFinderActivity finder = Robolectric.buildActivity(PeopleFinderActivity.class).setup().get();
        // Taps the first match and builds details from the intent that tap started.
        search(finder.getWindow().getDecorView(), keyword).get(0).performClick();
        PeopleDetailsActivity details = Robolectric.buildActivity(PeopleDetailsActivity.class,
                started(PeopleDetailsActivity.class)).setup().get();
        // The Business phone row is appended once the person's data has loaded, so it marks
        // details as ready.
        waitFor(() -> phoneRow(details, "Business") != null);
        while (shadowOf(details).getNextStartedActivity() != null) {
            // forget what sign-in and the search started
        }
        return details;
    }

    /** A phone row the activity appended: its type label, then icons and number. */
    private static ViewGroup phoneRow(Activity details, String label) {
        ViewGroup scroll = details.findViewById(R.id.people_detail_layout_scroll);
        for (int i = 0; i < scroll.getChildCount(); i++) {
            View row = scroll.getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof TextView
                    && label.equals(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString())) {
                // Returns the row's second child, the container with icons and number, not the row
                // itself; null when no row carries the label.
                return (ViewGroup) ((ViewGroup) row).getChildAt(1);
            }
        }
        return null;
    }

    @Test
    public void searchListsNameJobAndEmailOnPhone() throws Exception {
        PeopleFinderActivity finder = openFinderFromNotification();
        assertEquals("People Finder", text(finder.getWindow().getDecorView(), R.id.toolbar_title));

        List<View> rows = search(finder.getWindow().getDecorView(), "d");

        // Keyword "d" matches three people, checked in the order shown.
        assertEquals(3, rows.size());
        assertEquals("Ahmad bin Ismail", text(rows.get(0), R.id.people_finder_user_item_text_name));
        assertEquals("Software Architect", text(rows.get(0), R.id.people_finder_user_item_text_job));
        assertEquals("ahmad.ismail@st.example", text(rows.get(0), R.id.people_finder_user_item_text_email));
        assertEquals("david.chen@st.example", text(rows.get(1), R.id.people_finder_user_item_text_email));
        // The second person has no job title, so the job layout is hidden.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.people_finder_user_item_layout_job).getVisibility());
        assertEquals("meiling.wong@st.example", text(rows.get(2), R.id.people_finder_user_item_text_email));
    }

    @Test
    public void searchMatchingNobodyClearsTheEarlierResults() throws Exception {
        PeopleFinderActivity finder = Robolectric.buildActivity(PeopleFinderActivity.class).setup().get();
        // A bare FragmentActivity hosts the standalone users view, so the loop below runs the same
        // scenario on both the activity and the view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PeopleFinderUsersView users = new PeopleFinderUsersView(host);
        host.setContentView(users);
        for (View root : new View[]{finder.getWindow().getDecorView(), users}) {
            assertEquals(3, search(root, "d").size());
            RecyclerView list = root.findViewById(R.id.people_finder_recycler);
            ((EditText) root.findViewById(R.id.search_edit)).setText("nobody");
            root.findViewById(R.id.search_image_search).performClick();
            // A search that matches nobody must empty the list rather than leave the previous
            // three rows.
            waitFor(() -> rows(list).isEmpty());
        }
    }

    @Test
    @Config(qualifiers = "large-land")
    public void searchShowsFourColumnGridOnTablet() throws Exception {
        PeopleFinderActivity finder = openFinderFromNotification();
        List<View> cells = search(finder.getWindow().getDecorView(), "jane");

        // On the tablet layout a result is a grid of four header cells followed by four value
        // cells, so indexes 0 to 3 hold titles and 4 to 7 the matching values.
        String[] expected = {"First Name", "Last Name", "Email Address", "Job Title", "Jane", "Lim", "jane@st.example", "HR Executive"};
        assertEquals(expected.length, cells.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], text(cells.get(i), R.id.people_finder_user_item_title));
            assertEquals(expected[i + 4], text(cells.get(i + 4), R.id.people_finder_user_item_text_value));
        }
        // Cell 6 is the email value; tapping it opens details for user 20299.
        cells.get(6).performClick();
        PeopleUserBean person = (PeopleUserBean) started(PeopleDetailsActivity.class).getSerializableExtra("peopleDetail");
        assertEquals(20299, person.getUserId());
    }

    @Test
    public void detailsShowPersonOrganisationAddressesAndBusinessPhones() throws Exception {
        PeopleDetailsActivity details = detailsOf("wei");
        View root = details.getWindow().getDecorView();

        assertEquals("Wei Ming Tan", text(root, R.id.people_detail_text_name));
        assertEquals("test@st.example", text(root, R.id.people_detial_text_eamil));
        assertEquals("Systems Engineer", text(root, R.id.people_detial_text_job));
        assertEquals("**st", text(root, R.id.people_detial_text_screen_name));
        assertEquals("ST Engineering, ST Aerospace, ST Electronics", text(root, R.id.people_detial_text_organization));
        // Each address is printed as three lines followed by a blank line.
        assertEquals("1 Ang Mo Kio Electronics Park Road\n#03-01\nSingapore 567710,Singapore\n\n"
                + "Blk 123 Bishan Street 12\n#05-67\nSingapore 570123,Singapore\n\n", text(root, R.id.people_detial_text_personal_address));
        ViewGroup business = phoneRow(details, "Business");
        // The Business container holds the call icon, the WhatsApp icon and the number, so the
        // number is child 2.
        assertEquals(3, business.getChildCount());
        assertEquals("+65 6722 1234", ((TextView) business.getChildAt(2)).getText().toString());
        assertEquals("+65 6722 1299", ((TextView) phoneRow(details, "Business Fax").getChildAt(0)).getText().toString());
        assertNull(phoneRow(details, "Mobile Phone"));
        // Passes when no dialog was shown or the last one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void businessPhoneCallsWhatsAppsAndJabberOpens() throws Exception {
        // Registers both packages so the installed checks pass; Jabber also gets a launcher
        // activity so a launch intent for it resolves.
        installApp("com.whatsapp");
        installApp("com.cisco.im");
        ComponentName jabber = new ComponentName("com.cisco.im", "com.cisco.im.Launcher");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(jabber);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(jabber, launcher);
        PeopleDetailsActivity details = detailsOf("jane");
        ViewGroup business = phoneRow(details, "Business");

        business.getChildAt(0).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+65 6722 5678", call.getDataString());

        business.getChildAt(1).performClick();
        // The WhatsApp intent is wrapped in a chooser, so the real target is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent whatsApp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("smsto:+65 6722 5678", whatsApp.getDataString());
        assertEquals("com.whatsapp", whatsApp.getPackage());

        details.findViewById(R.id.people_detail_image_cisco).performClick();
        assertEquals(jabber, shadowOf(details).getNextStartedActivity().getComponent());
    }

    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void peopleFinderViewsWorkWhenCreatedWithAContext() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PeopleFinderUsersView users = new PeopleFinderUsersView(host);
        host.setContentView(users);
        // The users view works with only a context, without PeopleFinderActivity.
        assertEquals("priya.nair@st.example", text(search(users, "priya").get(0), R.id.people_finder_user_item_text_email));

        PeopleFinderOrganizationsView organisations = new PeopleFinderOrganizationsView(host);
        RecyclerView list = organisations.findViewById(R.id.people_finder_recycler);
        // The organisations view loads without a keyword, so the test waits for its adapter
        // instead of searching.
        waitFor(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("ST Aerospace", text(rows.get(1), R.id.people_finder_organizations_item_text_name));
        // Times must be formatted as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(rows.get(1), R.id.people_finder_organizations_item_text_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        PeopleFinderUserGroupsView groups = new PeopleFinderUserGroupsView(host);
        assertEquals(1, rows((RecyclerView) groups.findViewById(R.id.people_finder_recycler)).size());

        PeopleFinderFragment fragment = new PeopleFinderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is committed with commitNow so its view exists before loadData runs; its
        // list stays empty.
        fragment.loadData();
        RecyclerView fragmentList = fragment.getView().findViewById(R.id.people_finder_recycler);
        assertEquals(0, rows(fragmentList).size());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void usersViewShowsGridOnTablet() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PeopleFinderUsersView users = new PeopleFinderUsersView(host);
        host.setContentView(users);
        List<View> cells = search(users, "priya");
        // One person fills eight cells, four titles and four values, so cell 7 is the job title
        // value.
        assertEquals(8, cells.size());
        assertEquals("Facilities Manager", text(cells.get(7), R.id.people_finder_user_item_text_value));
    }

    @Test
    public void emptyKeywordToastsAndSendsNothing() throws Exception {
        PeopleFinderActivity finder = Robolectric.buildActivity(PeopleFinderActivity.class).setup().get();
        // Searching with an empty field must toast and send no request: no progress dialog appears
        // and the list gets no adapter.
        finder.findViewById(R.id.search_image_search).performClick();
        assertEquals("empty keyword", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(((RecyclerView) finder.findViewById(R.id.people_finder_recycler)).getAdapter());
    }

    @Test
    public void missingAppsToastAndNoPermissionMeansNoCall() throws Exception {
        // Clearing the app's requested permissions makes the call button start nothing.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[0]; // CALL_PHONE not granted
        PeopleDetailsActivity details = detailsOf("jane");
        ViewGroup business = phoneRow(details, "Business");
        business.getChildAt(0).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        // Without the packages installed, the WhatsApp and Jabber buttons only toast.
        business.getChildAt(1).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.people_detail_image_cisco).performClick();
        assertEquals("Jabber not Installed", ShadowToast.getTextOfLatestToast());
    }
}

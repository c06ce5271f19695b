/*
 * Drives the forum screens under Robolectric against PortalServer's data: phone lists, tablet
 * tables, thread details, deleting, posting and picking a category. Each test starts from a reset
 * server and a fresh sign-in, then builds every screen with start from the intent the previous
 * screen fired. A tap is followed by reading the next started intent, so navigation is checked by
 * what was launched rather than by what is on screen. Asynchronous loads are awaited with
 * TestUtil.waitFor on adapter or table child counts. RecyclerViews are forced through a
 * fixed-width measure and layout so their row views exist to inspect.
 */
package st.st.com.production.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PortalServer;
import st.st.com.production.FeedbackActivity;
import st.st.com.production.MainActivity;
import st.st.com.production.NewCategoryActivity;
import st.st.com.production.NewMessageActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.ThreadDetailActivity;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.utils.NotificationUtil;
import st.st.com.production.view.FeedbackCategoriesTabletView;
import st.st.com.production.view.FeedbackCategoriesView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum against the portal stand-in (stubs/standin/portal-data.json, group 20195): root
 * categories "Feedback" (children "Facilities", "IT Services") and "Ideas" (children "Technology",
 * "Workplace"); a root thread "Forum etiquette" by Jane Lim with a reply by the signed-in user test
 * (Wei Ming Tan); in IT Services "VPN drops every hour" (by Jane, replies by test and Ahmad) and
 * test's own "Printer on level 3 keeps jamming"; in Facilities "Meeting room B is too cold".
 */
@RunWith(StandInTestRunner.class)
public class ForumTest {

    /**
     * Thread subjects used to find rows by title. VPN belongs to another user and PRINTER to the
     * signed-in user, which is why only PRINTER can be deleted as a whole thread.
     */
    private static final String VPN = "VPN drops every hour";
    private static final String PRINTER = "Printer on level 3 keeps jamming";

    /**
     * Intent that signing in starts for the home screen; the tablet tile test opens MainActivity
     * from it as a login would.
     */
    private Intent fromLogin;

    @Before
    public void setUp() throws Exception {
        // Resetting before each test drops posts and deletes made by earlier tests, so every test
        // sees the same categories and threads.
        PortalServer.reset();
        TestUtil.signOut();
        // signIn returns the login activity, and its next started intent is the one kept for home.
        fromLogin = shadowOf(TestUtil.signIn()).getNextStartedActivity();
    }

    @Test
    public void forumNotificationShowsRootCategoriesAndThreads() throws Exception {
        // A bare Activity serves as the context the notification is clicked from, so the intent it
        // starts can be captured.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle push = new Bundle();
        push.putString("notify_title", "Forum");
        push.putString("notify_body", "New post");
        push.putString("notify_content_type", "forum");
        // With content type forum the click is expected to open FeedbackActivity with no category,
        // which is why the toolbar reads the root title.
        NotificationUtil.clickNotify(home, push);
        FeedbackActivity forum = start(FeedbackActivity.class, shadowOf(home).getNextStartedActivity());

        assertEquals("Forum", text(forum, R.id.toolbar_title));
        // rows waits for exactly two root categories before laying out; index 0 is Feedback.
        View feedback = rows(forum, R.id.feedback_layout_categories, 2).get(0);
        assertEquals("Feedback", text(feedback, R.id.feedback_categories_item_text_name));
        assertEquals("Tell us what works and what does not", text(feedback, R.id.feedback_categories_item_text_description));
        // counted from the group's categories (was always 0 on a phone)
        assertEquals("2", text(feedback, R.id.feedback_categories_item_text_categories));
        // Feedback holds no threads of its own, only its two sub-categories.
        assertEquals("0", text(feedback, R.id.feedback_categories_item_text_threads));

        View thread = rows(forum, R.id.feedback_layout_threads, 1).get(0);
        assertEquals("Forum etiquette", text(thread, R.id.feedback_items_item_text_title));
        assertEquals("Jane Lim", text(thread, R.id.feedback_threads_item_text_stander));
        // A post count of 2 is the root thread plus its one reply.
        assertEquals("2", text(thread, R.id.feedback_threads_item_text_post));
        assertEquals("64", text(thread, R.id.feedback_threads_item_text_view));
        // The date cell joins the date and the author, so only its shape is matched and the actual
        // date never matters.
        assertTrue(text(thread, R.id.feedback_threads_item_text_date).matches("Date:.+ By:Jane Lim"));
    }

    @Test
    public void tappingACategoryOpensItsSubCategoriesAndThreads() throws Exception {
        // An empty intent carries no Catrgories extra, so the screen shows the root level.
        FeedbackActivity forum = start(FeedbackActivity.class, new Intent());
        // Tapping a category starts a new FeedbackActivity for it instead of changing this one in
        // place.
        click(rows(forum, R.id.feedback_layout_categories, 2).get(0));
        FeedbackActivity feedback = start(FeedbackActivity.class, shadowOf(forum).getNextStartedActivity());

        assertEquals("Feedback", text(feedback, R.id.toolbar_title));
        List<View> categories = rows(feedback, R.id.feedback_layout_categories, 2);
        assertEquals("Facilities", text(categories.get(0), R.id.feedback_categories_item_text_name));
        // Sub-categories have no description, so that field is hidden rather than shown empty.
        assertEquals(View.GONE, categories.get(0).findViewById(R.id.feedback_categories_item_text_description).getVisibility());
        assertEquals("1", text(categories.get(0), R.id.feedback_categories_item_text_threads));
        assertEquals("2", text(categories.get(0), R.id.feedback_categories_item_text_posts));

        click(categories.get(1));
        FeedbackActivity it = start(FeedbackActivity.class, shadowOf(feedback).getNextStartedActivity());
        assertEquals("IT Services", text(it, R.id.toolbar_title));
        // IT Services lists its two threads with the other user's VPN thread first and the user's
        // own printer thread second.
        List<View> threads = rows(it, R.id.feedback_layout_threads, 2);
        assertEquals(VPN, text(threads.get(0), R.id.feedback_items_item_text_title));
        assertEquals(PRINTER, text(threads.get(1), R.id.feedback_items_item_text_title));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void forumTileOnATabletShowsTablesAndOpensACategory() throws Exception {
        MainActivity home = start(MainActivity.class, fromLogin);
        // layout must run first because the grid has no child views until measured; the loop then
        // taps the tile labelled Forum.
        for (View tile : layout(home.findViewById(R.id.main_recycler))) {
            if ("Forum".equals(text(tile, R.id.menu_item_text))) click(tile);
        }
        FeedbackActivity forum = start(FeedbackActivity.class, shadowOf(home).getNextStartedActivity());
        TableLayout categories = forum.findViewById(R.id.feedback_tablet_tablelayout);
        TableLayout threads = forum.findViewById(R.id.feedback_thread_tablelayout);
        // Each table starts with a row ahead of the data, so three category rows are that row plus
        // Feedback and Ideas, and two thread rows are that row plus the root thread.
        TestUtil.waitFor(() -> categories.getChildCount() == 3 && threads.getChildCount() == 2);
        TableRow ideas = (TableRow) categories.getChildAt(2);
        // The category name cell is a group wrapping a TextView, so it needs this cast chain
        // instead of cell.
        assertEquals("Ideas", ((TextView) ((ViewGroup) ideas.getChildAt(0)).getChildAt(0)).getText().toString());
        // Column 1 reads 2, matching Ideas' two sub-categories.
        assertEquals("2", cell(ideas, 1));
        TableRow etiquette = (TableRow) threads.getChildAt(1);
        assertEquals("Forum etiquette", cell(etiquette, 0));
        assertEquals("Jane Lim", cell(etiquette, 2));

        click(ideas);
        FeedbackActivity sub = start(FeedbackActivity.class, shadowOf(forum).getNextStartedActivity());
        TableLayout subCategories = sub.findViewById(R.id.feedback_tablet_tablelayout);
        // Ideas' table has the same leading row, so its second child, Workplace, sits at index 2.
        TestUtil.waitFor(() -> subCategories.getChildCount() == 3);
        assertEquals("Workplace", ((TextView) ((ViewGroup) ((TableRow) subCategories.getChildAt(2)).getChildAt(0))
                .getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletAPostAndADeleteUpdateTheThreadTable() throws Exception {
        // Opening IT Services straight from a category intent skips navigating from the root.
        FeedbackActivity it = start(FeedbackActivity.class, category(50011, "IT Services"));
        TableLayout threads = it.findViewById(R.id.feedback_thread_tablelayout);
        // Three rows are the leading row plus the two IT Services threads.
        TestUtil.waitFor(() -> threads.getChildCount() == 3);
        click(it.findViewById(R.id.feedback_text_new));
        // The request intent is kept so the post screen's result can later be delivered back to
        // this list.
        Intent request = shadowOf(it).getNextStartedActivity();
        NewMessageActivity post = start(NewMessageActivity.class, request);
        pickCategory(post, "IT Services");
        ((TextView) post.findViewById(R.id.new_message_edit_subject)).setText("New laptop");
        ((TextView) post.findViewById(R.id.new_message_edit_body)).setText("When is the refresh?");
        click(post.findViewById(R.id.new_message_button_publish));
        // Waiting on isFinishing lets the asynchronous publish complete before the list is told to
        // refresh.
        TestUtil.waitFor(post::isFinishing);
        // Robolectric does not hand a finished activity's result back on its own, so RESULT_OK is
        // delivered here; that is what the table's growth to four rows follows.
        shadowOf(it).receiveResult(request, Activity.RESULT_OK, null);
        TestUtil.waitFor(() -> threads.getChildCount() == 4);

        // Starting at 1 skips the leading row; the loop taps the row whose first cell is the
        // printer thread.
        for (int i = 1; i < threads.getChildCount(); i++) {
            if (PRINTER.equals(cell((TableRow) threads.getChildAt(i), 0))) click(threads.getChildAt(i));
        }
        ThreadDetailActivity detail = start(ThreadDetailActivity.class, shadowOf(it).getNextStartedActivity());
        // Row 0 is the opening post, whose delete removes the whole thread; two rows are the post
        // and one reply.
        confirm(detailRows(detail, 2).get(0).findViewById(R.id.thread_detail_item_title_image_delete));
        // The table drops back to three rows after the delete with no result delivered by hand.
        TestUtil.waitFor(() -> threads.getChildCount() == 3);
        for (int i = 1; i < threads.getChildCount(); i++) {
            assertFalse(PRINTER.equals(cell((TableRow) threads.getChildAt(i), 0)));
        }
    }

    @Test
    public void tappingAThreadShowsItsMessagesWithDeleteOnlyOnOwnPosts() throws Exception {
        // openThread waits for the thread list, taps the row with this subject and opens the
        // detail screen it started.
        ThreadDetailActivity detail = openThread(start(FeedbackActivity.class, new Intent()), "Forum etiquette");
        assertEquals("Forum etiquette", text(detail, R.id.toolbar_title));
        List<View> messages = detailRows(detail, 2);
        View root = messages.get(0);
        assertEquals("Forum etiquette", text(root, R.id.thread_detail_item_title_text_title));
        assertEquals("Jane Lim", text(root, R.id.thread_detail_item_title_text_rank));
        assertTrue(text(root, R.id.thread_detail_item_title_text_join_date).startsWith("Posted On:"));
        // text, [img] image, text
        ViewGroup body = root.findViewById(R.id.thread_detail_item_title_text_content);
        // The body is a container of views rather than one TextView, so the markup is split into
        // separate children.
        assertEquals(3, body.getChildCount());
        assertTrue(body.getChildAt(1) instanceof ImageView);
        // The opening post is another user's, so its delete icon is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.thread_detail_item_title_image_delete).getVisibility());
        View reply = messages.get(1);
        assertEquals("Wei Ming Tan", text(reply, R.id.thread_detail_item_reply_text_rank));
        assertEquals("Noted, thanks.", replyBody(reply).getText().toString());
        // This reply is the signed-in user's, so its delete icon shows.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.thread_detail_item_reply_image_delete).getVisibility());
    }

    @Test
    public void deletingOwnThreadLeavesTheForumWithoutIt() throws Exception {
        FeedbackActivity it = start(FeedbackActivity.class, category(50011, "IT Services"));
        ThreadDetailActivity detail = openThread(it, PRINTER);
        // confirm taps the delete icon and then the sure button of the dialog it opens.
        confirm(detailRows(detail, 2).get(0).findViewById(R.id.thread_detail_item_title_image_delete));
        // Deleting the opening post closes the detail screen.
        TestUtil.waitFor(detail::isFinishing);
        assertEquals("Delete success", ShadowToast.getTextOfLatestToast());
        RecyclerView threads = recycler(it, R.id.feedback_layout_threads);
        // The list behind it refreshes by itself, from two threads to one, with no result
        // delivered by hand.
        TestUtil.waitFor(() -> threads.getAdapter().getItemCount() == 1);

        // A new screen loads from the server again, showing the delete reached the server and not
        // only the adapter.
        FeedbackActivity again = start(FeedbackActivity.class, category(50011, "IT Services"));
        assertEquals(VPN, text(rows(again, R.id.feedback_layout_threads, 1).get(0), R.id.feedback_items_item_text_title));
    }

    @Test
    public void deletingOwnReplyReloadsTheThreadWithoutIt() throws Exception {
        ThreadDetailActivity detail = openThread(start(FeedbackActivity.class, category(50011, "IT Services")), VPN);
        // Three rows: the opening post, the user's own reply, then the other user's reply.
        List<View> messages = detailRows(detail, 3);
        // Only the middle row belongs to the signed-in user, so the delete icons on rows 0 and 2
        // are hidden.
        assertEquals(View.GONE, messages.get(0).findViewById(R.id.thread_detail_item_title_image_delete).getVisibility());
        assertEquals(View.GONE, messages.get(2).findViewById(R.id.thread_detail_item_reply_image_delete).getVisibility());
        confirm(messages.get(1).findViewById(R.id.thread_detail_item_reply_image_delete));
        // detailRows waits for two items, so this blocks until the reloaded thread no longer holds
        // the deleted reply.
        messages = detailRows(detail, 2);
        assertEquals("Delete success", ShadowToast.getTextOfLatestToast());
        // The remaining reply has moved up to index 1.
        assertEquals("Ahmad bin Ismail", text(messages.get(1), R.id.thread_detail_item_reply_text_rank));
        // Deleting a reply keeps the detail screen open, unlike deleting the opening post.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void postingAMessageShowsTheNewThread() throws Exception {
        FeedbackActivity facilities = start(FeedbackActivity.class, category(50012, "Facilities"));
        // Waiting for the one existing Facilities thread makes the later count of 2 a real
        // increase.
        rows(facilities, R.id.feedback_layout_threads, 1);
        click(facilities.findViewById(R.id.feedback_text_new));
        Intent request = shadowOf(facilities).getNextStartedActivity();
        NewMessageActivity post = start(NewMessageActivity.class, request);
        pickCategory(post, "Facilities");
        ((TextView) post.findViewById(R.id.new_message_edit_subject)).setText("Lift 2 is out of order");
        ((TextView) post.findViewById(R.id.new_message_edit_body)).setText("Since [b]this morning[/b].");
        click(post.findViewById(R.id.new_message_button_publish));
        TestUtil.waitFor(post::isFinishing);
        assertEquals("Publish Success", ShadowToast.getTextOfLatestToast());
        // The post screen sets RESULT_OK, and the same code is then passed back by hand to the
        // list.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        shadowOf(facilities).receiveResult(request, Activity.RESULT_OK, null);
        // The new thread is listed first, ahead of the older one.
        assertEquals("Lift 2 is out of order", text(rows(facilities, R.id.feedback_layout_threads, 2).get(0),
                R.id.feedback_items_item_text_title));
    }

    @Test
    public void publishingNeedsCategoryBodyAndSubject() throws Exception {
        // An empty intent leaves no category chosen, so the category check is the first to fail.
        NewMessageActivity post = start(NewMessageActivity.class, new Intent());
        View publish = post.findViewById(R.id.new_message_button_publish);
        // Each tap supplies one more field, which shows the checks run in the order category,
        // body, subject.
        click(publish);
        assertEquals("Select Categorization First!", ShadowToast.getTextOfLatestToast());
        pickCategory(post, "Workplace");
        click(publish);
        assertEquals("Input Text First!", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.new_message_edit_body)).setText("body");
        click(publish);
        assertEquals("Input Subject First!", ShadowToast.getTextOfLatestToast());
        // No failed check finishes the screen.
        assertFalse(post.isFinishing());
    }

    @Test
    public void addCategoryPicksAndClearsTheCategorization() throws Exception {
        NewMessageActivity post = start(NewMessageActivity.class, new Intent());
        ExpandableListView list = post.findViewById(R.id.news_message_recycler_categories_expand);
        // The category list fills asynchronously, so the test waits for its adapter before opening
        // the add screen.
        TestUtil.waitFor(() -> list.getExpandableListAdapter() != null);
        click(post.findViewById(R.id.news_message_categories_add));
        NewCategoryActivity add = start(NewCategoryActivity.class, shadowOf(post).getNextStartedActivity());
        // Tapping the categorization field opens the list of category names.
        click(add.findViewById(R.id.new_category_layout_categroization));
        List<View> names = layout(add.findViewById(R.id.news_category_recycler_categories));
        // Six names match the group's two root and four child categories.
        assertEquals(6, names.size());
        for (View row : names) {
            if ("Technology".equals(((TextView) row).getText().toString())) click(row);
        }
        assertEquals("Technology", text(add, R.id.new_category_text_categroization));
        // Picking a name hides the mask overlay again.
        assertEquals(View.GONE, add.findViewById(R.id.new_category_layout_mask).getVisibility());
        click(add.findViewById(R.id.new_category_layout_categroization));
        // The none entry clears the choice back to an empty label.
        click(add.findViewById(R.id.news_category_categories_none));
        assertEquals("", text(add, R.id.new_category_text_categroization));
    }

    @Test
    public void aRecycledMessageRowShowsOnlyItsOwnBody() throws Exception {
        ThreadDetailActivity detail = openThread(start(FeedbackActivity.class, category(50011, "IT Services")), VPN);
        detailRows(detail, 3);
        RecyclerView list = detail.findViewById(R.id.thread_detail_recycler);
        // A holder of view type 1, the reply type read below, is created by hand so the same
        // holder can be bound twice.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, 1);
        // Rebinding to position 2 must replace the first reply's body; a single child shows the
        // old content was cleared rather than appended to.
        list.getAdapter().bindViewHolder(holder, 2);
        ViewGroup body = holder.itemView.findViewById(R.id.thread_detail_item_reply_text_content);
        assertEquals(1, body.getChildCount());
        assertEquals("IT rolled back the idle timeout last night; please try again and see the helpdesk page.",
                replyBody(holder.itemView).getText().toString());
    }

    @Test
    public void categoryViewsInflatedFromALayoutOpenATappedCategory() throws Exception {
        FeedbackActivity forum = start(FeedbackActivity.class, new Intent());
        // a layout inflater calls the (Context, AttributeSet) constructor
        FeedbackCategoriesView list = new FeedbackCategoriesView(forum, null);
        // An empty bean stands for the root level, so both root categories load.
        list.loadData(new CatrgoriesBean(), forum);
        RecyclerView recycler = list.findViewById(R.id.feedback_recycler);
        TestUtil.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        click(layout(recycler).get(0));
        // opened checks that a FeedbackActivity was started and returns the category it was given.
        assertEquals("Feedback", opened(forum).getName());

        FeedbackCategoriesTabletView table = new FeedbackCategoriesTabletView(forum, null);
        table.loadData(new CatrgoriesBean(), forum);
        TableLayout rows = table.findViewById(R.id.feedback_tablet_tablelayout);
        // The table again has a leading row, so index 2 is Ideas.
        TestUtil.waitFor(() -> rows.getChildCount() == 3);
        click(rows.getChildAt(2));
        assertEquals("Ideas", opened(forum).getName());
    }

    /**
     * Reads the next started intent, asserts it targets FeedbackActivity and returns its
     * Catrgories extra; throws if nothing was started, since next is then null.
     */
    private static CatrgoriesBean opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("Catrgories");
    }

    /**
     * setup creates, starts and resumes the activity before returning it; the null check turns a
     * tap that started nothing into a plain assertion failure.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        assertNotNull(intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds the same Catrgories extra a category tap sends, with only the id and name set.
     */
    private static Intent category(long id, String name) {
        CatrgoriesBean bean = new CatrgoriesBean();
        bean.setCategoryId(id);
        bean.setName(name);
        return new Intent().putExtra("Catrgories", bean);
    }

    /** Taps, then idles: ButterKnife takes no second tap until the main looper has run. */
    private static void click(View view) throws Exception {
        view.performClick();
        TestUtil.waitFor(() -> true);
    }

    /**
     * Reads a cell that is itself a TextView; category name cells wrap their text and cannot be
     * read this way.
     */
    private static String cell(TableRow row, int index) {
        return ((TextView) row.getChildAt(index)).getText().toString();
    }

    /**
     * The reply body is a container whose first child is expected to be the text.
     */
    private static TextView replyBody(View reply) {
        return (TextView) ((ViewGroup) reply.findViewById(R.id.thread_detail_item_reply_text_content)).getChildAt(0);
    }

    /**
     * Taps every row whose title matches; with a unique subject exactly one screen starts, and an
     * unknown subject makes start fail on a null intent.
     */
    private static ThreadDetailActivity openThread(FeedbackActivity forum, String subject) throws Exception {
        RecyclerView list = recycler(forum, R.id.feedback_layout_threads);
        TestUtil.waitFor(() -> list.getAdapter() != null);
        // Row views exist only after layout, so children are not read straight from the list.
        for (View row : layout(list)) {
            if (subject.equals(text(row, R.id.feedback_items_item_text_title))) click(row);
        }
        return start(ThreadDetailActivity.class, shadowOf(forum).getNextStartedActivity());
    }

    /**
     * getLatestDialog is the dialog the first tap just showed, whose sure button confirms the
     * delete.
     */
    private static void confirm(View delete) throws Exception {
        click(delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_sure));
    }

    /**
     * Opens the categorization list, expands every group so child categories get list positions,
     * then clicks the first position whose bean has this name.
     */
    private static void pickCategory(NewMessageActivity post, String name) throws Exception {
        click(post.findViewById(R.id.new_message_layout_categroization));
        ExpandableListView list = post.findViewById(R.id.news_message_recycler_categories_expand);
        TestUtil.waitFor(() -> list.getExpandableListAdapter() != null);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        // getCount covers visible group and child rows, which is why every group is expanded
        // first.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (name.equals(((CatrgoriesBean) item).getName())) {
                // The position is passed as both position and id, with no view.
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Checking the label fails the test when no entry matched the name.
        assertEquals(name, text(post, R.id.new_message_text_categroization));
    }

    /**
     * Both containers hold a view with the id feedback_recycler, so the lookup is scoped to one
     * container to tell the category list from the thread list.
     */
    private static RecyclerView recycler(Activity forum, int container) {
        return ((ViewGroup) forum.findViewById(container)).findViewById(R.id.feedback_recycler);
    }

    /** Waits for a forum list of this size, then lays it out and returns its rows. */
    private static List<View> rows(Activity forum, int container, int size) throws Exception {
        RecyclerView list = recycler(forum, container);
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        return layout(list);
    }

    /**
     * Same wait and layout as rows, for the thread detail list, whose count includes the opening
     * post.
     */
    private static List<View> detailRows(ThreadDetailActivity detail, int size) throws Exception {
        RecyclerView list = detail.findViewById(R.id.thread_detail_recycler);
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        return layout(list);
    }

    /**
     * Measures at an exact width of 1080 with unspecified height, so the list grows to fit every
     * item and each gets a child view; children are returned in display order.
     */
    private static List<View> layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the full measured height leaves no item clipped and unbound.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Both overloads cast straight to TextView, so a wrong or missing id throws instead of
     * yielding text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

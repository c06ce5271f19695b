/*
 * Holds display strings for the app's menu items in two parallel sets. The ITEM_ labels break long
 * names with a newline so they wrap onto two lines. The ITEM_TITLA_ values hold the same names on
 * one line, for use as titles.
 */
package st.st.com.production.controler;

public class ItemControl {

    /**
     * Each label with \n renders as two lines, e.g. "In the\nNews" shows "In the" above "News";
     * labels without one, such as Useful Links, stay on a single line.
     */
    public static String ITEM_LEADER = "Leader's\nPerspectives";
    public static String ITEM_ANNOUNCEMENTS = "Announcements";
    public static String ITEM_NEWS = "In the\nNews";
    public static String ITEM_SEARCH = "Search\nDocuments";
    public static String ITEM_EVENT = "Events\nCalendar";
    public static String ITEM_PEOPLE = "People\nFinder";
    public static String ITEM_STOCK = "Acme Holdings\nStocks";
    public static String ITEM_HELPDESK = "Contact\nHelpdesk";
    public static String ITEM_LINKS = "Useful Links";
    public static String ITEM_FEEDBACK = "Forum";
    public static String ITEM_LEARNING = "Learning Hub";
    public static String ITEM_VIDEOS = "Corporate\nVideos";
    public static String ITEM_ABOUT = "About Us";
    public static String ITEM_ESERVICE = "eServices";
    public static String ITEM_POLICY_HUB = "Policy\nHub";
    public static String ITEM_BRAND_HARMONISATION = "Brand\nHarmonisation";

    /**
     * Some titles differ from their labels in more than the newline, e.g. "In The News" and
     * "Contact HelpDesk" change capitals, so code matching one set against the other must compare
     * the exact strings.
     */
    public static String ITEM_TITLA_LEADER = "Leader's Perspectives";
    public static String ITEM_TITLA_ANNOUNCEMENTS = "Announcements";
    public static String ITEM_TITLA_NEWS = "In The News";
    public static String ITEM_TITLA_SEARCH = "Search Documents";
    /**
     * ITEM_TITLA_NEW has no matching ITEM_ label.
     */
    public static String ITEM_TITLA_NEW = "Search";
    public static String ITEM_TITLA_EVENT = "Events Calendar";
    public static String ITEM_TITLA_PEOPLE = "People Finder";
    public static String ITEM_TITLA_STOCK = "Acme Holdings Stocks";
    public static String ITEM_TITLA_HELPDESK = "Contact HelpDesk";
    public static String ITEM_TITLA_LINKS = "Useful Links";
    public static String ITEM_TITLA_FEEDBACK = "Forum";
    public static String ITEM_TITLA_LEARNING = "Learning Hub";
    public static String ITEM_TITLA_VIDEOS = "Corporate Videos";
    public static String ITEM_TITLA_ABOUT = "About Us";
    public static String ITEM_TITLA_ESERVICE = "eServices";
    public static String ITEM_TITLA_PLOICY = "Policy Hub";
    public static String ITEM_TITLA_BRAND_HARMONISATION = "Brand Harmonisation";
}

package st.st.com.production.badger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Each implementation sets the launcher badge count for the launchers it names in
 * getSupportLaunchers, and reports failures as ShortcutBadgeException.
 */
public interface Badger {
    /**
     * Sets the counter on the ComponentName.
     * @param context for the badger.
     * @param componentName to get the package and class of the launcher application.
     * @param badgeCount to set on the launcher.
     *
     * @throws ShortcutBadgeException can be thrown if an exception happens.
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * Returns a list of all launchers of which this badger supports.
     * @return list of supported launchers.
     */
    List<String> getSupportLaunchers();
}

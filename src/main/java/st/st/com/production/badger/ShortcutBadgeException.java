/*
 * Checked exception that carries a message and, in the second constructor, the exception that
 * caused it.
 */
package st.st.com.production.badger;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}

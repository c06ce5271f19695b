/*
 * A separate activity class that takes all its behaviour from MyWebViewActivity unchanged.
 */
package st.st.com.production;

public class QRCodeWebViewActivity extends MyWebViewActivity {
}

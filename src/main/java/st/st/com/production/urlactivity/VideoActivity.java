/*
 * Screen type that inherits all of its behavior from MyWebViewActivity without adding anything.
 */
package st.st.com.production.urlactivity;

import st.st.com.production.MyWebViewActivity;

public class VideoActivity extends MyWebViewActivity {

}

/*
 * Declares an activity that takes all its behavior from MyWebViewActivity unchanged.
 */
package st.st.com.production.urlactivity;

import st.st.com.production.MyWebViewActivity;

public class BrandHarmonisationActivity extends MyWebViewActivity {
}

/*
 * Declares an activity with no code of its own, inheriting everything from AppCompatActivity.
 */
package st.st.com.production;

import android.support.v7.app.AppCompatActivity;

public class StockActivity extends AppCompatActivity{

}

/*
 * Adds nothing to the barcode library's CaptureActivity; it exists as a separate activity class.
 */
package st.st.com.production;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}

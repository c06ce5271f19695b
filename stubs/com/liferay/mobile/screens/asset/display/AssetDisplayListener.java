// Stand-in for Liferay Screens' com.liferay.mobile.screens.asset.display.AssetDisplayListener (Screens is not
// served here).
package com.liferay.mobile.screens.asset.display;

import com.liferay.mobile.screens.asset.AssetEntry;

public interface AssetDisplayListener {

    void onRetrieveAssetSuccess(AssetEntry assetEntry);

    void error(Exception e, String userAction);
}

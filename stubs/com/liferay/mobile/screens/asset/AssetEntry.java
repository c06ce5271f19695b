// Stand-in for Liferay Screens' com.liferay.mobile.screens.asset.AssetEntry (Screens is not served here):
// the values of a displayed asset (for a document, its file entry JSON).
package com.liferay.mobile.screens.asset;

import org.json.JSONObject;

public class AssetEntry {

    private final JSONObject values;

    public AssetEntry(JSONObject values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.LiferayPortalVersion (Screens is not served here).
package com.liferay.mobile.screens.context;

public enum LiferayPortalVersion {
    VERSION_62(62), VERSION_70(70), VERSION_71(71);

    /** The number used by the `liferay_portal_version` integer resource. */
    final int version;

    LiferayPortalVersion(int version) {
        this.version = version;
    }
}

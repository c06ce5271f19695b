// Stand-in for the Liferay Mobile SDK 7.1 service com.liferay.mobile.android.v71.region.RegionService (no 7.1 SDK is
// served): the served 7.0.8 v7 service has the same methods and command paths.
package com.liferay.mobile.android.v71.region;

import com.liferay.mobile.android.service.Session;

public class RegionService extends com.liferay.mobile.android.v7.region.RegionService {

    public RegionService(Session session) {
        super(session);
    }
}

// Stand-in for the Liferay Mobile SDK 7.1 service com.liferay.mobile.android.v71.listtype.ListTypeService (no 7.1 SDK is
// served): the served 7.0.8 v7 service has the same methods and command paths.
package com.liferay.mobile.android.v71.listtype;

import com.liferay.mobile.android.service.Session;

public class ListTypeService extends com.liferay.mobile.android.v7.listtype.ListTypeService {

    public ListTypeService(Session session) {
        super(session);
    }
}

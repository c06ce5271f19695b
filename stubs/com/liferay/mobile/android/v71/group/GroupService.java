// Stand-in for the Liferay Mobile SDK 7.1 service com.liferay.mobile.android.v71.group.GroupService (no 7.1 SDK is
// served): the served 7.0.8 v7 service has the same methods and command paths.
package com.liferay.mobile.android.v71.group;

import com.liferay.mobile.android.service.Session;

public class GroupService extends com.liferay.mobile.android.v7.group.GroupService {

    public GroupService(Session session) {
        super(session);
    }
}

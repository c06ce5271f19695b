/*
 * Sets up the app-wide services in onCreate: the static instance, the Liferay Screens context, and
 * a greenDAO session over the notify-db database. The Analytics tracker is created on first
 * request. getInstances and getDaoSession return null until onCreate has run.
 */
package st.st.com.production.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liferay.mobile.screens.context.LiferayScreensContext;

import st.st.com.production.R;
import st.st.com.production.greendao.DaoMaster;
import st.st.com.production.greendao.DaoSession;

/**
 * The app: holds the Analytics tracker and the greenDAO session of the notification database.
 */
public class STApplication extends Application {

    private static STApplication instances;

    private Tracker mTracker;

    private DaoSession mDaoSession;

    public static STApplication getInstances() {
        return instances;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        LiferayScreensContext.init(this);
        // DevOpenHelper opens notify-db or creates it; in greenDAO it drops and recreates all
        // tables when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "notify-db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     */
    public synchronized Tracker getDefaultTracker() {
        // Because the method is synchronized, two threads asking at the same time still get a
        // single tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}

// Stand-in for Liferay Screens' com.liferay.mobile.screens.base.interactor.listener.CacheListener
// (Screens is not served here).
package com.liferay.mobile.screens.base.interactor.listener;

public interface CacheListener {

    void loadingFromCache(boolean success);

    void storingToCache(Object object);

    void retrievingOnline(boolean triedInCache, Exception e);
}

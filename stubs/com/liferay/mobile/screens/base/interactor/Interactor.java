// Stand-in for Liferay Screens' com.liferay.mobile.screens.base.interactor.Interactor (Screens is not served
// here): the type a screenlet hands to onUserAction.
package com.liferay.mobile.screens.base.interactor;

public interface Interactor {
}

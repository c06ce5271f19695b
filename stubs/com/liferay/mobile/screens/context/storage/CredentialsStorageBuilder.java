// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder
// (Screens is not served here): only its StorageType, which SessionContext takes.
package com.liferay.mobile.screens.context.storage;

public class CredentialsStorageBuilder {

    public enum StorageType {
        SHARED_PREFERENCES
    }
}

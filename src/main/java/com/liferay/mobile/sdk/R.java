package com.liferay.mobile.sdk;

public final class R {
}

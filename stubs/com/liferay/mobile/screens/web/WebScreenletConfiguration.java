// Stand-in for Liferay Screens' com.liferay.mobile.screens.web.WebScreenletConfiguration (Screens is not
// served here): the URL, how to load it, and raw JS resources to inject, one per namespace.
package com.liferay.mobile.screens.web;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A repeated namespace replaces its script and keeps its place. load() copies the scripts, so
 * later builder calls leave configurations that are already built unchanged.
 */
public class WebScreenletConfiguration {

    public enum WebType {
        LIFERAY_AUTHENTICATED, OTHER
    }

    final String url;
    final WebType webType;
    final Map<String, Integer> rawJs;

    private WebScreenletConfiguration(String url, WebType webType, Map<String, Integer> rawJs) {
        this.url = url;
        this.webType = webType;
        this.rawJs = rawJs;
    }

    public static class Builder {

        private final String url;
        private WebType webType = WebType.LIFERAY_AUTHENTICATED;
        private final Map<String, Integer> rawJs = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setWebType(WebType webType) {
            this.webType = webType;
            return this;
        }

        /** A raw resource of JavaScript injected into every loaded page; one script per namespace. */
        public Builder addRawJs(int rawJsResId, String namespace) {
            rawJs.put(namespace, rawJsResId);
            return this;
        }

        public WebScreenletConfiguration load() {
            return new WebScreenletConfiguration(url, webType, new LinkedHashMap<>(rawJs));
        }
    }
}

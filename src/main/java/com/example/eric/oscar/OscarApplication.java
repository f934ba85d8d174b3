/*
 * Runs once per process to set up ImageLoader with its default configuration and to build the
 * single Volley queue that every screen shares. Screens reach the queue only through the static
 * instance, so getInstance returns null until onCreate has run. The HTTP stack passes every URL
 * through a rewriter that reads the "oscar.server" property on each request, so setting or
 * clearing it redirects later requests without restarting the app.
 */
package com.example.eric.oscar;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start: sets up ImageLoader and holds the one Volley queue. When the system property
 * "oscar.server" is set (e.g. http://127.0.0.1:8080), it takes the place of https://host in every URL.
 */
public class OscarApplication extends Application {
    private static OscarApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty("oscar.server");
                return server == null ? originalUrl : originalUrl.replaceFirst("^https://[^/]+", server);
            }
        }));
    }

    public static OscarApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}

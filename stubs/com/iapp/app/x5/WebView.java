// Stand-in for the app runtime's web view (the runtime is not held by this project): the
// platform's WebView serves.
package com.iapp.app.x5;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}

// Stand-in for the app runtime's attribute setter of a view (the runtime is not held by this
// project): it keeps the attributes that it is given for its view.
package com.iapp.app;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class g {
    public final View view;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public g(View view) {
        this.view = view;
    }

    public void b(String key, String value) {
        attributes.put(key, value);
    }
}

// Stand-in for the app runtime's tab layout (the runtime is not held by this project): a plain
// horizontal view group that holds the tabs.
package com.iapp.app;

import android.content.Context;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {
    public TabLayout(Context context) {
        super(context);
    }
}

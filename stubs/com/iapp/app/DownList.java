// Stand-in for the app runtime's download list screen, which a tap on the download notification
// opens (the runtime is not held by this project). It shows an empty list.
package com.iapp.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class DownList extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ListView(this));
    }
}

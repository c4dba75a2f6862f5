// Stand-in for the app runtime's round image view (the runtime is not held by this project): a
// plain ImageView.
package com.iapp.app;

import android.content.Context;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
    }
}

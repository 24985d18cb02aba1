// Stand-in for the PlaceHolderView library's expandable list (not served here): a vertical column
// of the views added to it, each group a header followed by the views added after it.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandablePlaceHolderView extends LinearLayout {

    public ExpandablePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

package cricket.live.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The line after each group of the Playing XI list.
 */
public class GroupDivider extends View {

    public GroupDivider(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        setBackgroundColor(Color.LTGRAY);
    }
}

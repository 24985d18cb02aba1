/*
 * Shows finished matches in row_item rows, and the title line numbers each match by its position.
 */
package core.content.adapters;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import core.content.models.MatchResultResponse;

import java.util.ArrayList;

public class MatchResultAdapter extends ItemAdapter<MatchResultResponse.Match> {

    public MatchResultAdapter(Context context, ArrayList<Object> items) {
        super(context, items, R.layout.row_item);
    }

    @Override
    protected void bind(View row, MatchResultResponse.Match match) {
        // Position 3 with title "Final" reads "3. Final".
        setText(row, R.id.tv_title, match.position + ". " + match.title);
        // The result string is shown as it arrives.
        setText(row, R.id.tv_subtitle, match.result);
    }
}

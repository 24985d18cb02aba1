/*
 * Lists series in row_item rows, with the title from getTitle and the dates text as the subtitle.
 */
package core.content.adapters;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import core.content.models.Series;

import java.util.ArrayList;

public class SeriesAdapter extends ItemAdapter<Series> {

    public SeriesAdapter(Context context, ArrayList<Series> items) {
        super(context, items, R.layout.row_item);
    }

    @Override
    protected void bind(View row, Series series) {
        setText(row, R.id.tv_title, series.getTitle());
        // dates is read straight from the public field, without formatting.
        setText(row, R.id.tv_subtitle, series.dates);
    }
}

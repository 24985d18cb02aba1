package com.selveno.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.liveCricketIpl.Score.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The lists' common adapter: each item is shown in a row of the given layout, except the AdView
 * items that BaseFragment.setupList puts among them, which are shown as ad rows.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0, TYPE_AD = 1;
    private static Picasso picasso;

    private final Context context;
    private final List<?> items;
    private final int rowLayout;

    protected ItemAdapter(Context context, List<?> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /** Shows one item in its row. */
    protected abstract void bind(View row, T item);

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AdView ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_AD ? R.layout.row_ad : rowLayout, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof AdView) {
            AdView adView = (AdView) item;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            container.addView(adView);
        } else {
            bind(holder.itemView, (T) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** Loads the image of that file name under the image URL into the row's image view. */
    protected void loadImage(View row, int id, String imageUrl, String fileName) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        picasso.load(imageUrl + fileName).into((ImageView) row.findViewById(id));
    }
}

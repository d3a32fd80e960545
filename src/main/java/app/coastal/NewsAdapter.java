/*
 * Shows NewsItem titles, one card per item. Each holder remembers the padding its text view was
 * inflated with, so bind can give the last row extra padding and restore the original when that
 * view is recycled for another row.
 */
package app.coastal;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.R;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private List<NewsItem> items;

    public NewsAdapter(Context context, List<NewsItem> items) {
        this.items = items;
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's root take its layout params.
        View itemView = inflater.inflate(R.layout.news_list_card, parent, false);

        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        // position comes from RecyclerView and stays below getItemCount, which is items.size().
        NewsItem i = items.get(position);
        holder.text.setText(i.getTitle());

        // Only the last row is given 130 px of bottom padding. Other rows get back the padding
        // their view had when it was inflated.
        if (items.size() == position + 1) {
            holder.text.setPadding(0, 0, 0, 130);
        } else {
            holder.text.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
        }

        Log.d("NEWS_DEV: ", items.size() + " Pos: " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        /**
         * These are read in the constructor, before any bind changes them. Without them, a view
         * that once showed the last row would keep its 130 px padding in other rows.
         */
        private final int padLeft, padTop, padRight, padBottom;


        public NewsViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text_news);
            padLeft = text.getPaddingLeft();
            padTop = text.getPaddingTop();
            padRight = text.getPaddingRight();
            padBottom = text.getPaddingBottom();
        }
    }
}

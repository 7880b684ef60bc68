/*
 * Feeds the history strings to a RecyclerView, one inflated row per string. Each row shows its
 * text and passes it to one of two callbacks: tapping the row calls OnItemClickListener, and
 * tapping its arrow icon calls OnSearchArrowClickListener. The adapter keeps the list it was given
 * by reference and reads it on every bind and count.
 */
package com.branotra.koton.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;

import java.util.List;

class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; its size is the row count.
     */
    List<String> searchHistory;
    OnItemClickListener onItemClickListener;
    OnSearchArrowClickListener onSearchArrowClickListener;

    public SearchHistoryAdapter(List<String> searchHistory, OnItemClickListener onItemClickListener, OnSearchArrowClickListener onSearchArrowClickListener) {
        this.searchHistory = searchHistory;
        this.onItemClickListener = onItemClickListener;
        this.onSearchArrowClickListener = onSearchArrowClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_search_text.setText(searchHistory.get(position));

        // Listeners are set again on each bind, replacing those left from the row's previous item;
        // each one reads the list at the position given for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(searchHistory.get(position));
            }
        });

        holder.iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchArrowClickListener.onSearchArrowClick(searchHistory.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchHistory.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    public interface OnSearchArrowClickListener {
        void onSearchArrowClick(String text);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_search_text;
        ImageView iv_search;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Child views are looked up once, when the holder is created, so binding does not
            // search the row again.
            tv_search_text = itemView.findViewById(R.id.tv_search_text);
            iv_search = itemView.findViewById(R.id.iv_search);
        }
    }
}

/*
 * Binds each StorageHelper.StorageItem to a row that shows only its name. Row clicks go to the
 * caller's listener with the holder and the row's current position.
 */
package io.nn.neun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adrenl.media.player.R;

import java.util.ArrayList;

/**
 * Shows the storage browser's volumes or folders, one row each.
 */
public class StorageAdapter extends RecyclerView.Adapter<StorageAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<StorageHelper.StorageItem> items;
    private final OnItemClickListener listener;

    public StorageAdapter(Context context, ArrayList<StorageHelper.StorageItem> items, OnItemClickListener listener) {
        this.context = context;
        // Kept by reference, not copied, so the caller must notify the adapter after changing the
        // list.
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text_name.setText(items.get(position).getName());
        // The position is read at click time, not bind time, so it stays correct after moves. It
        // can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated row layout must contain a TextView with the id text_name.
            text_name = itemView.findViewById(R.id.text_name);
        }
    }
}

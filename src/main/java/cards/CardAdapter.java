/*
 * Binds the CardItems of a shared list to inflated card layouts in a RecyclerView.
 * onCreateViewHolder inflates the layout and caches its three text views in a ViewHolder, and
 * onBindViewHolder copies the item's type, text and category into them.
 */
package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevik.truthordare.R;

import java.util.List;

/**
 * Shows the cards of a game's stack. The games replace items and call notifyDataSetChanged.
 */
public final class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * The adapter keeps this reference, not a copy, so the count and every bind read whatever list
     * the field holds at that moment.
     */
    public List<CardItem> items;

    public CardAdapter(final List<CardItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CardItem item = items.get(position);
        holder.type.setText(item.type);
        holder.text.setText(item.text);
        holder.category.setText(item.category);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView type;
        public final TextView text;
        public final TextView category;

        /**
         * Looks up the three views once per holder, so a rebind only sets text.
         */
        public ViewHolder(final View view) {
            super(view);
            type = view.findViewById(R.id.card_type);
            text = view.findViewById(R.id.card_text);
            category = view.findViewById(R.id.card_category);
        }
    }
}

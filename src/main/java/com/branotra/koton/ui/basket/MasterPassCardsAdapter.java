/*
 * Lists the user's saved MasterPass cards as single-choice rows, plus one extra final row for
 * paying with a card not in the list. The chosen row is kept as an index into the card list.
 * Clicking any row stores that row's position, redraws every row so only that row's radio button
 * is checked, and passes the matching card to the listener. The extra row maps to no card, so
 * choosing it sends null. Card icons come from a separate info list that setCardInfos supplies
 * after construction and that is matched to rows by position.
 */
package com.branotra.koton.ui.basket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cardtek.masterpass.data.MasterPassCard;

import com.branotra.koton.R;
import com.branotra.koton.model.MasterpassCardInfoItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class MasterPassCardsAdapter extends RecyclerView.Adapter<MasterPassCardsAdapter.ViewHolder> {

    private ArrayList<MasterPassCard> cards;
    /**
     * Row position of the chosen row; a value equal to the card count means the extra final row.
     */
    private int selectedCardIndex;
    private OnMasterCardSelectionListener onMasterCardSelectionListener;
    private ArrayList<MasterpassCardInfoItem> cardInfoItems;

    public MasterPassCard getSelectedCard() {
        // Returns null whenever the index falls outside the card list; with two cards the item
        // count is 3, and picking position 2 (the extra row) yields null.
        if (selectedCardIndex >= 0 && selectedCardIndex < getCards().size()) {
            return getCards().get(selectedCardIndex);
        } else {
            return null;
        }
    }

    MasterPassCardsAdapter(ArrayList<MasterPassCard> cards, OnMasterCardSelectionListener onMasterCardSelectionListener) {
        this.cards = cards;
        this.onMasterCardSelectionListener = onMasterCardSelectionListener;
        // Starts on the first row and reports it at once, so the listener must be non-null here;
        // with an empty list row 0 is the extra row and the listener receives null.
        this.selectedCardIndex = 0;
        onMasterCardSelectionListener.onMasterCardSelection(getSelectedCard());
        notifyDataSetChanged();
    }

    /**
     * Lazily swaps a null list for an empty one, so counting and lookups never see null.
     */
    private ArrayList<MasterPassCard> getCards() {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        return cards;
    }

    /**
     * Replaces the icon source list and redraws all rows so existing rows pick up the new image
     * URLs.
     */
    public void setCardInfos(ArrayList<MasterpassCardInfoItem> cardInfoItems){
        this.cardInfoItems = cardInfoItems;
        notifyDataSetChanged();
    }

    public ArrayList<MasterpassCardInfoItem> getCardInfoItems() {
        if (cardInfoItems == null){
            cardInfoItems = new ArrayList<>();
        }
        return cardInfoItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.masterpass_cards_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        MasterPassCard card = null;

        // Only rows before the last read from the card list; position is a valid index there
        // because the item count is the card count plus one.
        if (position != getItemCount() - 1) {
            card = getCards().get(position);
        }

        // The last row stands for paying with a different card
        if (position == getItemCount() - 1) {
            holder.iv_card_icon.setVisibility(View.GONE);
            holder.tv_masked_card_number.setVisibility(View.GONE);
            holder.tv_card_name.setText("Başka bir kart ile ödeme yapmak istiyorum.");
        } else {
            holder.iv_card_icon.setVisibility(View.VISIBLE);
            holder.tv_masked_card_number.setVisibility(View.VISIBLE);
            if (card != null){
                holder.tv_card_name.setText(card.getName());
                holder.tv_masked_card_number.setText(card.getMaskedPan());
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == getItemCount() - 1 && position != 0) {
                    selectedCardIndex = position;
                } else {
                    selectedCardIndex = position;
                }
                notifyDataSetChanged();
                onMasterCardSelectionListener.onMasterCardSelection(getSelectedCard());
            }
        });


        // Sets the check state in both directions because recycled row views may still carry a
        // previous row's state.
        if (selectedCardIndex == position) {
            holder.rb_masterpass_card.setChecked(true);
        } else {
            holder.rb_masterpass_card.setChecked(false);
        }

        // The icon URL comes from the info item at the same index as the card, so both lists must
        // be in the same order.
        if(getCardInfoItems() != null && getCardInfoItems().size() > position) {
            Picasso.with(holder.iv_card_icon.getContext()).
                    load(getCardInfoItems().get(position).getImageUrl()).
                    into(holder.iv_card_icon);
        } else {
            // Cancels any pending load for this recycled view and clears it, so an earlier row's
            // image neither stays nor arrives late.
            Picasso.with(holder.iv_card_icon.getContext()).cancelRequest(holder.iv_card_icon);
            holder.iv_card_icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Card count plus one for the extra row, so never below one even with no cards.
        return getCards().size() + 1;
    }

    public interface OnMasterCardSelectionListener {
        void onMasterCardSelection(MasterPassCard card);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_card_name;
        TextView tv_masked_card_number;
        ImageView iv_card_icon;
        RadioButton rb_masterpass_card;

        ViewHolder(View itemView) {
            super(itemView);

            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_masked_card_number = itemView.findViewById(R.id.tv_masked_card_number);
            iv_card_icon = itemView.findViewById(R.id.iv_card_icon);
            rb_masterpass_card = itemView.findViewById(R.id.rb_masterpass_card);
        }
    }
}

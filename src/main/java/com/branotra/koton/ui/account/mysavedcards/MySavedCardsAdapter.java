/*
 * Shows saved MasterPass cards as rows, each with the card name above its masked number, a brand
 * icon and a delete button. The icon comes from a second list of info items, matched to cards by
 * position. The delete button posts a DeleteCardClick on the default EventBus rather than deleting
 * the card itself. Both setters replace their list and redraw every row, and the getters create an
 * empty list on first use, so reads never see null.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cardtek.masterpass.data.MasterPassCard;

import com.branotra.koton.R;
import com.branotra.koton.events.DeleteCardClick;
import com.branotra.koton.model.MasterpassCardInfoItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class MySavedCardsAdapter extends RecyclerView.Adapter<MySavedCardsAdapter.ViewHolder> {

    private ArrayList<MasterPassCard> cards;
    /**
     * Runs alongside cards: the item at index i supplies the icon for the card at index i. It may
     * arrive after the cards, or hold fewer items than there are cards.
     */
    private ArrayList<MasterpassCardInfoItem> cardInfoItems;

    @NonNull
    @Override
    public MySavedCardsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_masterpass_cards_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MySavedCardsAdapter.ViewHolder holder, int position) {
        final MasterPassCard masterPassCard = getCards().get(position);
        holder.tv_card_name.setText(masterPassCard.getName() + "\n" + masterPassCard.getMaskedPan());
        // Each bind replaces the listener, so a click always reports the card the row is showing
        // now.
        holder.tv_delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteCardClick(masterPassCard));
            }
        });

        // A card with no info item at its position takes the else branch. For example, position 3
        // does when only three items have arrived.
        if (getCardInfoItems() != null && getCardInfoItems().size() > position) {
            Picasso.with(holder.iv_card_icon.getContext()).load(getCardInfoItems().get(position).getImageUrl()).into(holder.iv_card_icon);
        } else {
            // Cancelling the pending load and clearing the image stops a recycled row from showing
            // the icon of the card it held before.
            Picasso.with(holder.iv_card_icon.getContext()).cancelRequest(holder.iv_card_icon);
            holder.iv_card_icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the cards alone; the info list only adds icons to existing rows.
        return getCards().size();
    }

    public void setCards(ArrayList<MasterPassCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setCardInfos(ArrayList<MasterpassCardInfoItem> cardInfoItems) {
        this.cardInfoItems = cardInfoItems;
        notifyDataSetChanged();
    }

    public ArrayList<MasterPassCard> getCards() {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        return cards;
    }

    public ArrayList<MasterpassCardInfoItem> getCardInfoItems() {
        if (cardInfoItems == null) {
            cardInfoItems = new ArrayList<>();
        }
        return cardInfoItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_card_icon;
        TextView tv_card_name;
        TextView tv_delete_card;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_card_icon = itemView.findViewById(R.id.iv_card_icon);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_delete_card = itemView.findViewById(R.id.tv_delete_card);
        }
    }
}

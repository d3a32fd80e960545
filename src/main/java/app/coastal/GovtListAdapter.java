package app.coastal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.R;

import java.util.List;

/*
This class is used to display list of all the govt deaprtments in a recycler view
 */
/*
 This class is used as adapter of RecyclerView
 in which are by for each card data
 to be shown  to make a list
 */
public class GovtListAdapter extends RecyclerView.Adapter<GovtListAdapter.CardHolder> {

    private List<StringPair> cards; // data set for each card

/*
Constructor
 */
    public GovtListAdapter(Context context, List<StringPair> cards) {
        // The context is not stored, and inflation uses the parent's context instead.
        this.cards = cards;
    }
/*
in this method the card layout is inflated and wrapped in a viewholder
 */
    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.govt_list_card, parent, false);
        return new CardHolder(itemView);
    }

    /*
    In this method data of each card are binded to the viewholder based on a unique position
     */
    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        StringPair card = cards.get(position); //dataset is taken fro m list cards
        holder.titleView.setText(card.getFirst()); //for title view
        holder.messageView.setText(card.getSecond()); // for messageview
        // This is true only for the last position, for example position 4 when there are 5 cards.
        if ((cards.size()) == (position + 1)) {
            // The 130 is in raw pixels, not dp, so the gap varies with screen density. Left, top
            // and right padding are set to 0, which replaces any padding from the layout.
            holder.messageView.setPadding(0, 0, 0, 130); //bottom padding is adding to set last item away from the bottom
           } else {
            holder.messageView.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
           }
    }

    @Override
    public int getItemCount() {
        return cards.size(); //this method returns size of the dataset list, used for looping through it
    }

    public class CardHolder extends RecyclerView.ViewHolder {

        public TextView titleView; // for displaying title
        public TextView messageView; //for displaying message
        private int padLeft, padTop, padRight, padBottom; // padding of messageView from the layout

        /*
        Constructor of this class is used for finding id of all the views used in each card layout to be binded and show the data
         */
        public CardHolder(View itemView) {

            super(itemView);
            titleView = itemView.findViewById(R.id.text_govt_title); //title view for title
            messageView = itemView.findViewById(R.id.text_govt_message); //for message
            padLeft = messageView.getPaddingLeft();
            padTop = messageView.getPaddingTop();
            padRight = messageView.getPaddingRight();
            padBottom = messageView.getPaddingBottom();
        }

    }

}

package app.coastal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.R;

import java.util.ArrayList;

import app.data.CardItem;

/*
 This class implements Adapter class of RecyclerView. It creates viewholders for card view
 and also binds it to the view
 It takes image and title from the object set by the user
 */

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear only after
     * the adapter is notified.
     */
    ArrayList<CardItem> items; //It stores the object that is set by user
    Context context; //context of the activity or fragment in which it is called

    protected OnItemClickListener listener;

    public ImageListAdapter(Context context, ArrayList<CardItem> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }
    /*
    whenever the recyclerView is called for data to put on viewholder this method calls.
    this method sets the information of the CardItem class to the viewholder and bind views
     */
    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // The list is read at bind time, so position must still be within 0 to size minus 1 when
        // the view is bound.
        holder.bind(items.get(position));
    }
  /*
   it creates and returns the viewholder to be put into the recyclerView
   */
    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item's layout params apply, but the view is not attached,
        // because RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_item, parent, false);
        return new ImageHolder(view);
    }
      /*
    it returns the total numbers of object in the data set for looping through it
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image; //imageview to show image

        public TextView title; //textview to show title

        CardItem item; //object storing all the information of each card

        public ImageHolder(View itemView) {
            super(itemView);          //initialising variable with views with ids in xml file.
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.textView);
            image = itemView.findViewById(R.id.imageView);

        }
/*
this method gets information from the CardItem object and sets it upon different views
 */
        public void bind(CardItem item) {
            // Holders are reused, so this field is replaced on every bind and a click reports
            // whichever item was bound last.
            this.item = item;      // the bound item is kept for click handling
            title.setText(item.title); //setting title of the card given by item object variable
            image.setImageResource(item.imageResId);
        }
/*
on clicking a card this method calls
 */
        @Override
        public void onClick(View view) {
            // Without a listener, clicks are ignored.
            if (listener != null)
                listener.onItemClick(item);
        }
    }
/*
This interface is used to make listener for clicks on CardItem objects
 */
    public interface OnItemClickListener {
        void onItemClick(CardItem item);
    }
}

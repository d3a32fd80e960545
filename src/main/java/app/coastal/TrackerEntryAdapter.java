/*
 * Lists strings as rows in the same layout as the PFZ list, with the checkbox hidden. Each row's
 * icons and text pass the position from the current bind to static MyTracker methods that rename,
 * delete, open on the map or draw a track. Delete and map taps also set public static flags that
 * this class never resets.
 */
package app.coastal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MyTracker;

import java.util.List;

public class TrackerEntryAdapter extends RecyclerView.Adapter<TrackerEntryAdapter.TrackerViewHolder> {
    /**
     * Static, so they are shared by every instance and readable without one; once set, they stay
     * true until other code clears them.
     */
    public static boolean deleteClicked = false;
    public static boolean viewClicked = false;

    private List<String> items;

    public TrackerEntryAdapter(Context context, List<String> items) {
        this.items = items;
    }



    @Override
    public TrackerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reuses my_pfz_entry, so that layout must keep the ids the holder looks up.
        View itemView = inflater.inflate(R.layout.my_pfz_entry, parent, false);
        return new TrackerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TrackerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String item = items.get(position);
        holder.latLongText.setText(item);

        holder.bulletIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" edit Image icon clicked......"+position);
                MyTracker.showRenameDialog(position);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before deleteTrack runs, so that call can already see it true.
                deleteClicked = true;
                System.out.println(" delete Image icon clicked......"+position);
                MyTracker.deleteTrack(position);
            }
        });

        holder.viewMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClicked = true;
                System.out.println(" view Image icon clicked......"+position);
                MyTracker.openOnMap(position);

            }
        });

        holder.latLongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the PFZ list, the text is only logged, and the track is chosen by
                // position.
                String text = (String) ((TextView)v).getText();
                System.out.println(" text view clicked......"+text);
                System.out.println("show details......"+position);
                MyTracker.drawTrack(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TrackerViewHolder extends RecyclerView.ViewHolder {
        public TextView latLongText;
        public ImageView bulletIcon;
        public ImageView deleteIcon;
        public ImageView viewMapIcon;
        public CheckBox checkBox;

        public TrackerViewHolder(View itemView) {
            super(itemView);
            latLongText = itemView.findViewById(R.id.latlongEntry);
            bulletIcon = itemView.findViewById(R.id.bulletImgIcon);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            viewMapIcon = itemView.findViewById(R.id.viewMapIcon);
            checkBox = itemView.findViewById(R.id.checkbox);

            // GONE also removes the checkbox from layout, so it takes no space; the field is kept,
            // but nothing here sets its state.
            checkBox.setVisibility(View.GONE);


        }
    }
}

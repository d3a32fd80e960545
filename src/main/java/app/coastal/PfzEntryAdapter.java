/*
 * Lists strings as rows with a checkbox and three icons. Icon taps pass the row position to static
 * methods on ViewMyPFZScreen, and text taps pass the shown text. Checkbox taps flip that position
 * in selectedPositions. Each selection change rebinds all rows, and binding sets each checkbox
 * from the array, so the array rather than the view holds the state.
 */
package app.coastal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.ViewMyPFZScreen;

import java.util.List;

public class PfzEntryAdapter extends RecyclerView.Adapter<PfzEntryAdapter.PfzViewHolder> {

    private List<String> items;
    /**
     * Holds only checked positions as keys. It is public and also returned by
     * getSelectedPositions. clearSelections replaces it with a new object, so a reference taken
     * earlier keeps the old selections.
     */
    public SparseBooleanArray selectedPositions;

    public PfzEntryAdapter(Context context, List<String> items) {
        this.items = items;
        this.selectedPositions = new SparseBooleanArray();
    }

    @Override
    public PfzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.my_pfz_entry, parent, false);
        return new PfzViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PfzViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String item = items.get(position);
        holder.latLongText.setText(item);

        // Set checkbox state based on selectedPositions
        holder.checkBox.setChecked(selectedPositions.get(position));

        holder.bulletIcon.setOnClickListener(v -> PfzEntryAdapter.onEditClicked(position, v));
        holder.deleteIcon.setOnClickListener(v -> PfzEntryAdapter.onDeleteClicked(position, v));
        holder.viewMapIcon.setOnClickListener(v -> PfzEntryAdapter.onViewMapClicked(position, v));
        holder.latLongText.setOnClickListener(v -> PfzEntryAdapter.onTextClicked(v));

        // Checkbox listener
        holder.checkBox.setOnClickListener(v -> onCheckboxToggled(position, v));
    }

    private static void onEditClicked(int position, View view) {
        System.out.println(" edit Image icon clicked......" + position);
        ViewMyPFZScreen.showEditNameDialog(position);
    }

    private static void onDeleteClicked(int position, View view) {
        System.out.println(" delete Image icon clicked......" + position);
        ViewMyPFZScreen.removeEntry(position);
    }

    private static void onViewMapClicked(int position, View view) {
        System.out.println(" view Image icon clicked......" + position);
        ViewMyPFZScreen.openLocationOnMap(position);
    }

    private static void onTextClicked(View view) {
        // Sends the displayed text, not the position, so the screen looks up the entry by name.
        String text = (String) ((TextView) view).getText();
        System.out.println(" text view clicked......" + text);
        ViewMyPFZScreen.showLocationByName(text);
    }

    /**
     * Reads the stored state rather than the view's. Position 3 with no key reads false, so it is
     * stored as true, and the rebind then sets the box to match.
     */
    private void onCheckboxToggled(int position, View view) {
        boolean currentState = selectedPositions.get(position);
        setItemChecked(position, !currentState);
    }

    public void clearSelections() {
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged(); // Notify adapter of change
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            selectedPositions.put(position, true);
        } else {
            // Unchecking removes the key instead of storing false, so the array's size equals the
            // number of checked rows.
            selectedPositions.delete(position);
        }
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public class PfzViewHolder extends RecyclerView.ViewHolder {

        public TextView latLongText;
        public ImageView bulletIcon;
        public ImageView deleteIcon;
        public ImageView viewMapIcon;
        public CheckBox checkBox;

        public PfzViewHolder(View itemView) {
            super(itemView);
            latLongText = itemView.findViewById(R.id.latlongEntry);
            bulletIcon = itemView.findViewById(R.id.bulletImgIcon);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            viewMapIcon = itemView.findViewById(R.id.viewMapIcon);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}

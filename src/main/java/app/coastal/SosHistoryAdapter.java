/*
 * Shows SOS history rows from a HistoryRow array, each with a name, number, message, link, time
 * and checkbox. Checked positions live in checkedStates, written both by the row checkboxes
 * through onCheckedChanged and by callers through setItemChecked or toggleItem, and read back on
 * every bind so that recycled views show the right state.
 */
package app.coastal;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalderia.ffma.R;

public class SosHistoryAdapter extends ArrayAdapter<HistoryRow> implements CompoundButton.OnCheckedChangeListener {

    HistoryRow[] items = null;
    TextView nameView,numberView,messageView,timeView,urlView;
    CheckBox checkBox;
    LayoutInflater inflater;
    public SparseBooleanArray checkedStates;

    public SosHistoryAdapter(Context context, int layoutResourceId,
                              HistoryRow[] items) {
        super( context, layoutResourceId, items);
        this.items = items;
        inflater = ((Activity)context).getLayoutInflater();
        // A null items array throws NullPointerException here; the length only presizes the map.
        checkedStates = new SparseBooleanArray(items.length);
    }

    public boolean isItemChecked(int position) {
        return checkedStates.get(position, false);
    }

    public void setItemChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    /**
     * Flips the stored state; the visible checkbox follows only after the list rebinds that row.
     */
    public void toggleItem(int position) {
        setItemChecked(position, !isItemChecked(position));
    }

    @Override
    public int getCount() {
        // SOSMessageSendScreen builds its rows from its own record lists, so the count is the rows'.
        return items.length; //total number of elements in the list

    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null)
        {
            v = inflater.inflate(R.layout.sos_history_row, null);
        }

            nameView = (TextView)v.findViewById(R.id.Name);
            numberView =(TextView)v.findViewById(R.id.number);
            messageView =(TextView)v.findViewById(R.id.Msg);
            urlView =(TextView)v.findViewById(R.id.url);
            timeView =(TextView)v.findViewById(R.id.time);
            checkBox =(CheckBox)v.findViewById(R.id.checkBox1);

        HistoryRow row = items[position];
        nameView.setText(row.name);
        numberView.setText(row.number);
        messageView.setText(row.message);
        urlView.setText(row.url);
        timeView.setText(row.time);

        // Tag first, then state, then listener: a recycled box still has this adapter as its
        // listener, so setChecked triggers onCheckedChanged, which must already see the new
        // position. Example: a view moved from row 2 to row 7 writes row 7's stored value back to
        // row 7 and leaves row 2 untouched.
        checkBox.setTag(position);
        checkBox.setChecked(checkedStates.get(position, false));
        checkBox.setOnCheckedChangeListener(this);

        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        // The tag is the Integer set in getView, so this unboxing cast matches.
        checkedStates.put((Integer) buttonView.getTag(), isChecked);

    }
}

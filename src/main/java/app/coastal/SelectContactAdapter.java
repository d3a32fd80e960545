/*
 * Shows the contacts held in SelectContactScreen's static contactNames and contactPhones lists,
 * one row per name with a checkbox, and remembers which positions are checked in checkedStates.
 * Row checkboxes report changes back to this adapter, which records them under the position stored
 * in the checkbox tag; isItemChecked, setItemChecked and toggleItem give callers access to the
 * same map. The two lists must stay index-aligned, with contactPhones at least as long as
 * contactNames.
 */
package app.coastal;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.SelectContactScreen;

public class SelectContactAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
    CheckBox checkBox;
    Context context;
    LayoutInflater inflater;
    public SparseBooleanArray checkedStates;
    public SelectContactAdapter(Context context) {
        this.context = context;
        // The size only presizes the map; positions never set read as unchecked.
        checkedStates = new SparseBooleanArray(SelectContactScreen.contactNames.size());
        inflater =  ((Activity) this.context).getLayoutInflater();
    }
    public boolean isItemChecked(int position) {
        return  checkedStates.get(position, false);
    }

    public void setItemChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);
    }

    public void toggleItem(int position) {
        setItemChecked(position, !isItemChecked(position));
    }
    public static int lastPosition;

    @Override
    public int getCount() {
        return SelectContactScreen.contactNames.size(); //total number of elements in the list
    }

    @Override
    public Object getItem(int i) {
        System.out.println("Position Is: "+i);
        // Returns the position itself as the item, boxed as an Integer.
        return  i;
    }

    @Override
    public long getItemId(int i) {
        System.out.println("Position Is: "+i);
        return i;
    }

    TextView nameView,numberView;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null)
        {
            v = inflater.inflate(R.layout.contact_row, null);
        }

        nameView = (TextView)v.findViewById(R.id.textViewName);
        numberView =(TextView)v.findViewById(R.id.textViewNumber);
        checkBox =(CheckBox)v.findViewById(R.id.checkBox1);

        nameView.setText(SelectContactScreen.contactNames.get(i));
        numberView.setText(SelectContactScreen.contactPhones.get(i));
        // The tag is set before setChecked so that, on a recycled row whose listener is already
        // this adapter, the change callback writes to the new position instead of the old one.
        checkBox.setTag(i);
        checkBox.setChecked(checkedStates.get(i,false));
        checkBox.setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        checkedStates.put((Integer) compoundButton.getTag(), b);
    }
}

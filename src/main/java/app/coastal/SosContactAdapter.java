/*
 * Lists SOS contacts from a ContactEntry array, each row showing a name and a number; the context
 * must be an Activity to get the inflater.
 */
package app.coastal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.SOSEditContactScreen;

public class SosContactAdapter extends ArrayAdapter<ContactEntry> {

    ContactEntry[] items = null;
    TextView nameView,numberView;
    LayoutInflater inflater;


    public SosContactAdapter(Context context, int layoutResourceId,
                              ContactEntry[] items) {
        super(context, layoutResourceId, items);
        this.items = items;
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count comes from SOSEditContactScreen.contacts while getView indexes the items
        // array, so that list must not be longer than the array.
        return SOSEditContactScreen.contacts.size(); //total number of elements in the list

    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused as is; its two TextViews are looked up again on each bind.
        View v = convertView;
        if (v == null)
        {
            v = inflater.inflate(R.layout.sos_editcontact_row, null);
        }

        nameView = (TextView)v.findViewById(R.id.Name);
        numberView =(TextView)v.findViewById(R.id.number);

        ContactEntry row = items[position];
        nameView.setText(row.name);
        numberView.setText(row.number);

        return v;
    }
}

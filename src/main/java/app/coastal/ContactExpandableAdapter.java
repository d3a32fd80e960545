/*
 * Feeds an expandable list from two string lists and a contact array. Group rows show the entries
 * of groupNames. childNames is one flat list in which each group's name is preceded by its child
 * count and followed by its children, and contacts is indexed the same way. The lists, array and
 * counters are static, so each new adapter overwrites them for all instances.
 */
package app.coastal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.Logger;

import com.dalderia.ffma.R;

import java.util.ArrayList;

public class ContactExpandableAdapter extends BaseExpandableListAdapter {

    protected static final String TAG = ContactExpandableAdapter.class.getSimpleName();
    private static ArrayList<String> childNames = new ArrayList<String>();
    private static ArrayList<String> groupNames = new ArrayList<String>();
    private static NamedValue contacts[];
    private static int groupStart = 0;
    private static int childCount = 0;
    private static int currentIndex = 0;
    private Context context;

    public ContactExpandableAdapter(Context context, NamedValue contacts[], ArrayList grNames, ArrayList chNames) {
        this.context = context;
        childNames = chNames;
        groupNames = grNames;
        this.contacts = contacts;
    }

    /**
     * Scans childNames for the group's name and reads the count stored just before it. With ["2",
     * "North", "a", "b"] and group "North", the name is at 1 and count is 2, so entries 2 and 3
     * are logged. No match returns 0, and a non-numeric count entry makes parseInt throw
     * NumberFormatException.
     */
    public int countChildren(int groupPosition) {

        int count = 0;
        for (Object obj : childNames) {
            String name = obj.toString();
            if (name.equals((groupNames.get(groupPosition)))) {
                // indexOf finds the first occurrence, so every match of the same name yields the
                // same start.
                groupStart = childNames.indexOf(name);
                currentIndex = groupStart;
                // the entry before the group name holds its number of children
                count = Integer.parseInt(childNames.get(groupStart - 1));

                int index = groupStart;

                // Pre-increment visits groupStart + 1 through groupStart + count, which are
                // exactly the child entries.
                while (++index <= groupStart + count)
                {
                    Logger.debug(TAG, "values are " + childNames.get(index));
                }
            }
        }
        System.out.println("value of end index is......... " + count);
        return count;

    }

    public Object getChild(int groupPosition, int childPosititon) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;

        // Inflates only when the list has no recycled row to reuse; getGroupView does the same.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.contact_item, null);
        }
        TextView contactNumber = (TextView) row.findViewById(R.id.contact_number);
        ImageView imVal = (ImageView) row.findViewById(R.id.dial);
        // contacts must be indexed like childNames. Child n of a group sits n + 1 entries after
        // the group name, so with the name at 1, child 0 shows contacts[2] and child 1 contacts[3].
        int index = childNames.indexOf(groupNames.get(groupPosition)) + 1 + childPosition;
        contactNumber.setText(contacts[index].name);
        imVal.setImageResource(contacts[index].value);

        return row;
    }

    /**
     * groupStart is reset first, so it stays 0 when the name is not found. Child rows find their
     * own position and do not rely on this.
     */
    public int getChildrenCount(int groupPosition) {
        groupStart = 0;
        childCount = countChildren(groupPosition);
        return childCount;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * The group count is the size of groupNames; childNames is not consulted here.
     */
    public int getGroupCount() {
        return groupNames.size();
    }

    /**
     * All ids are 0, which fits hasStableIds returning false.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows use the child layout, and their text is set only if that layout has a
            // tvDetails view.
            row = inflater.inflate(R.layout.child, null);
        }
        TextView it = (TextView) row.findViewById(R.id.tvDetails);
        if (it != null) {
            it.setText(groupNames.get(groupPosition));
        }
        return row;
    }


    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}

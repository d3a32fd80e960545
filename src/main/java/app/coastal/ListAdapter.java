/*
 * Shows an array of ListItem rows, each an icon and a title given as resource ids, using the
 * view-holder pattern: a row view is inflated only when none is recycled, and its looked-up
 * children are kept in the view's tag for later binds.
 */
package app.coastal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderia.ffma.R;

public class ListAdapter extends ArrayAdapter<ListItem> {
    Context context;
    int layoutId;
    ListItem[] items = null;
    int renderCount =0;
    public ListAdapter(Context context, int layoutId, ListItem[] items) {
        super(context, layoutId, items);
        this.layoutId=layoutId;
        this.context=context;
        this.items=items;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        renderCount++;
        ListHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children cached; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ListHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.imgIcon);
            holder.title =(TextView)convertView.findViewById(R.id.Title);
            convertView.setTag(holder);
        }
        else
        {
            holder =(ListHolder)convertView.getTag();
        }
        ListItem item = items[position];
        // titleRes is a string resource id, so setText(int) looks up the text; an int that names
        // no string resource throws Resources.NotFoundException.
        holder.title.setText(item.titleRes);
        holder.icon.setImageResource(item.iconRes);
        return convertView;
    }
    static class ListHolder
    {
        ImageView icon;
        TextView title;

    }
}

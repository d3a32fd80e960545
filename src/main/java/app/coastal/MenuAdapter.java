/*
 * Binds an array of MenuItem2 entries to a menu list, each row an icon and a title from resource
 * ids. A row view is inflated only when the list passes no recycled view; otherwise its MenuHolder
 * is read back from the view tag, and each bind sets the title and icon for the row's position.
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

public class MenuAdapter extends ArrayAdapter<MenuItem2>{
    Context context;
    int layoutId;
    MenuItem2[] items = null;
    public MenuAdapter(Context context, int layoutId, MenuItem2 [] items) {
        super(context, layoutId, items);
        this.layoutId=layoutId;
        this.context=context;
        this. items=items;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder = null;
        if (convertView == null)
        {
            // The adapter's context must be an Activity for this cast.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new MenuHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.menuImgIcon);
            holder.title =(TextView)convertView.findViewById(R.id.menuTitle);
            ImageView msgIcon = (ImageView)convertView.findViewById(R.id.imageViewMsg);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MenuHolder)convertView.getTag();
        }
        // position indexes the array directly; getCount is ArrayAdapter's, which is the array
        // length, so every position asked for lies within it.
        MenuItem2 item = items[position];
        holder.title.setText(item.titleRes);
        holder.icon.setImageResource(item.iconRes);
        return convertView;
    }
    static class MenuHolder
    {
        ImageView icon;
        TextView title;

    }
}

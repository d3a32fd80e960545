/*
 * Binds an array of DangerZoneItem rows to a list, each row showing an icon, a lat/long text and a
 * delete icon. Click listeners are attached once, when a row view is first inflated, and read the
 * row position from the view's tag, which getView rewrites on every bind. Delete clicks go to
 * MyDangerZoneMenu.deleteEntry and text clicks to MyDangerZoneMenu.showPosition.
 */
package app.coastal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MyDangerZoneMenu;

public class DangerZoneAdapter extends ArrayAdapter<DangerZoneItem>{
    Context context;
    int layoutId;
    DangerZoneItem[] items = null;
    /**
     * Static, so one holder slot is shared by every adapter instance; getView clears and refills
     * it on each call before using it.
     */
    private static DangerRowHolder holder = null;
    /**
     * Set to true on any delete click and never reset in this class; other code can read it as a
     * public static.
     */
    public static boolean deleteClicked = false;

    public DangerZoneAdapter(Context context, int layoutId, DangerZoneItem [] items) {
        super(context, layoutId, items);
        this.layoutId=layoutId;
        this.context=context;
        this. items=items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null)
        {
            // The adapter's context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new DangerRowHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.bulletImgIcon);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.deleteIcon);
            holder.latLongText =(TextView)convertView.findViewById(R.id.latlongEntry);

            // Click on Delete Icon
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    deleteClicked = true;
                    // The tag holds the position written at the last bind, so a recycled row
                    // reports the row it now shows, not the one it was inflated for.
                    int rowPosition = (Integer) arg0.getTag();
                    System.out.println(" delete Image icon clicked......"+rowPosition);
                    MyDangerZoneMenu.deleteEntry(rowPosition);
                }

            });
            // on click to show details
            holder.latLongText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int rowPosition = (Integer) arg0.getTag();
                    System.out.println("show details......"+rowPosition);

                    MyDangerZoneMenu.showPosition(rowPosition);
                }
            });

            convertView.setTag(holder);
        }
        else
        {
            holder = (DangerRowHolder)convertView.getTag();
        }

        DangerZoneItem item = items[position];
        holder.latLongText.setText(item.latLongText);
        holder.icon.setImageResource(item.iconRes);
        holder.deleteIcon.setImageResource(item.deleteIconRes);
        // Both tags must be rewritten on every bind, recycled views included, because the click
        // listeners read the position from them.
        holder.deleteIcon.setTag(position);
        holder.latLongText.setTag(position);
        return convertView;
    }
    static class DangerRowHolder
    {
        ImageView icon;
        TextView latLongText;
        ImageView deleteIcon;
    }
}

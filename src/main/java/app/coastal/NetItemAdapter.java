/*
 * Binds a FishingNetItem array to list rows that show a bullet icon, a coordinate text, delete and
 * map icons, and a hidden checkbox. getView inflates a row only when no recycled view is offered
 * and caches its child views in a ViewHolder kept as the row's tag. It then refreshes the text,
 * images and position tags on each call. Clicks on the two icons pass the row position to
 * MyFishingNets.
 */
package app.coastal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MyFishingNets;

public class NetItemAdapter extends ArrayAdapter<FishingNetItem> {


    public static boolean deleteClicked;
    public static boolean viewClicked;
    FishingNetItem icons[] = null;
    /**
     * Static, so all adapter instances share one slot; getView overwrites it at the start of each
     * call and uses it only within that call.
     */
    private static ViewHolder sharedHolder;
    Context context;
    int layoutResId;

    public NetItemAdapter(Context context, int layoutResourceId, FishingNetItem[] icons) {
        super(context, layoutResourceId, icons);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.icons = icons;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        sharedHolder = null;
        if(convertView == null)
        {

            // The context must be an Activity, since the cast is how the layout inflater is
            // reached.
            convertView = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
            System.out.println(convertView);
            sharedHolder = new ViewHolder();

            sharedHolder.bulletIcon = (ImageView)convertView.findViewById(R.id.bulletImgIcon);
            System.out.println(sharedHolder.bulletIcon);
            sharedHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.deleteIcon);
            sharedHolder.viewMapIcon = (ImageView)convertView.findViewById(R.id.viewMapIcon);
            sharedHolder.latLongText = (TextView)convertView.findViewById(R.id.latlongEntry);
            sharedHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            sharedHolder.checkBox.setVisibility(View.GONE);
            System.out.println(sharedHolder.deleteIcon+ "----"+sharedHolder.viewMapIcon);
            // Listeners are attached only when a row is inflated; they read the position from the
            // icon's tag at click time, so a recycled row reports the row it currently shows.
            sharedHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClicked = true;
                    System.out.println(" delete Image icon clicked......"+ v.getTag());
                    MyFishingNets.deleteEntry((Integer) v.getTag());
                }
            });

            sharedHolder.viewMapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewClicked = true;
                    System.out.println(" view Image icon clicked......"+ v.getTag());
                    MyFishingNets.openMap((Integer) v.getTag());
                }
            });

            convertView.setTag(sharedHolder);
        }
        else
        {
            sharedHolder = (ViewHolder)convertView.getTag();
        }
        FishingNetItem icon = icons[position];
        sharedHolder.latLongText.setText(icon.latLongEntry);
        sharedHolder.bulletIcon.setImageResource(icon.bulletIconId);
        sharedHolder.deleteIcon.setImageResource(icon.deleteIconId);
        sharedHolder.viewMapIcon.setImageResource(icon.viewMapIconId);
        // Re-tagging on every bind keeps those listeners correct: a row view first built for
        // position 0 and reused for position 7 deletes or opens entry 7.
        sharedHolder.deleteIcon.setTag(position);
        sharedHolder.viewMapIcon.setTag(position);

        return convertView;
    }

    static class ViewHolder
    {
        ImageView bulletIcon;
        ImageView deleteIcon;
        ImageView viewMapIcon;
        TextView latLongText;
        CheckBox checkBox;

    }


}

package coastal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderia.ffma.R;

import app.coastal.IndexedLabel;

/**
 * Rows with an icon and a text built from IndexedLabel: index is the icon's drawable id, label
 * the text. A holder kept in the view tag means lookups run only when a row is first inflated.
 */
public class IndexedLabelAdapter extends ArrayAdapter<IndexedLabel> {
    Context context;
    int layoutId;
    IndexedLabel[] items;

    public IndexedLabelAdapter(Context context, int layoutId, IndexedLabel[] items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new LabelHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.label = (TextView) convertView.findViewById(R.id.Title);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }
        IndexedLabel item = items[position];
        holder.icon.setImageResource(item.index);
        holder.label.setText(item.label);
        return convertView;
    }

    static class LabelHolder {
        ImageView icon;
        TextView label;
    }
}

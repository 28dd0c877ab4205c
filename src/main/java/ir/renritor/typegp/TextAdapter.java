package ir.renritor.typegp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List of message texts, one row per array entry in array order.
 */
public class TextAdapter extends BaseAdapter {

    private Context mContext;
    private String[] items;

    public TextAdapter(Context context, String[] items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The array is held as passed, not copied, so later changes to it show after
        // notifyDataSetChanged.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry if the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.msgText);
        text.setText(items[position]);
        return convertView;
    }
}

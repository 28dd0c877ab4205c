package ir.renritor.typegp;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Saved-project list. Each row shows the project name and a delete icon; the icon removes the
 * project folder and its logo folder, then the row. When the last row goes, the dialog closes.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

    private int resourceId;

    public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
        super(context, resourceId, items);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so the listener is set again on every call and a reused row deletes the
        // project it now shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        final RowItem rowItem = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
        title.setText(rowItem.getTitle());
        delete.setImageResource(rowItem.getImageId());
        // A focusable child would keep the row itself from being clicked.
        delete.setFocusable(false);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each project has two folders under /.TypeGraphi/: .project/<name> and
                // .<name>logo. Both are removed.
                String base = Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/";
                MainActivity.deleteDir(new File(base + ".project/" + rowItem.getTitle()));
                MainActivity.deleteDir(new File(base + "." + rowItem.getTitle() + "logo"));
                remove(rowItem);
                notifyDataSetChanged();
                // MainActivity.alert must be the dialog holding this list. It is dismissed only
                // once no rows remain.
                if (getCount() == 0) {
                    MainActivity.alert.dismiss();
                }
            }
        });
        return convertView;
    }
}

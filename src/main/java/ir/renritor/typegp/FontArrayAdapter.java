/*
 * Lists Persian font names, drawing each row at size 25 in the font loaded from assets under that
 * name. The preview text is the text of the sticker currently on the editor canvas, or a fixed
 * Persian greeting when no such sticker is found.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontArrayAdapter extends ArrayAdapter<String> {


    private final Context context;
    private final String[] values;


    public FontArrayAdapter(Context context, String[] values) {
        super(context, R.layout.layout_font_list_item,values);
        this.context = context;
        this.values = values;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row and loads its typeface again; convertView is not reused.
        View rowView = inflater.inflate(R.layout.layout_font_list_item, parent, false);
        TextView textView=(TextView) rowView.findViewById(R.id.fontName);
        // Each value must match an asset file "fontper/<value>.ttf".
        String fontPath = "fontper/"+values[position]+".ttf";
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(font);
        textView.setTextSize(25);
        // Reads MainActivity's static canvas and sticker id, so that canvas must already be set; a
        // view found by that id must be a StickerTextView or the cast fails.
        StickerTextView fakeSticker = (StickerTextView) MainActivity.canvas.findViewById(MainActivity.tv_sticker_id);
        if(fakeSticker!=null) {
            textView.setText(fakeSticker.getText());
        }else{
            textView.setText("سلام دنیا");
        }
        return rowView;
    }


}

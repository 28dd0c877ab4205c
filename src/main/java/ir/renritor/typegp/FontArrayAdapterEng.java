/*
 * Lists English font names, drawing each row in the font loaded from "fonteng/<name>.ttf". The
 * preview text is the canvas sticker's text, or the font's own name when no sticker is found; the
 * text size stays at the layout's value.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontArrayAdapterEng extends ArrayAdapter<String> {


    private final Context context;
    private final String[] values;


    public FontArrayAdapterEng(Context context, String[] values) {
        super(context, R.layout.layout_font_list_item,values);
        this.context = context;
        this.values = values;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // As in the Persian list, every call inflates a new row and reloads the typeface, ignoring
        // convertView.
        View rowView = inflater.inflate(R.layout.layout_font_list_item, parent, false);
        TextView textView=(TextView) rowView.findViewById(R.id.fontName);
        String fontPath = "fonteng/"+values[position]+".ttf";
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(font);
        // Depends on MainActivity.canvas being set; a view found by that id must be a
        // StickerTextView.
        StickerTextView fakeSticker = (StickerTextView) MainActivity.canvas.findViewById(MainActivity.tv_sticker_id);
        if(fakeSticker!=null) {
            textView.setText(fakeSticker.getText());
        }else{
            textView.setText(values[position]);
        }
        return rowView;
    }


}

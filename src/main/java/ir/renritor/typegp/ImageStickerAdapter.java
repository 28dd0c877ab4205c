/*
 * Binds a list of image paths to rows that show each picture in a circular image view via Glide,
 * with a caption built from the file name. add, remove and clear edit itemList, which getCount,
 * getItem and getView read on every call. hide lowers the visiable flag that getView checks for
 * each row it binds. convert turns a file-name stem into display text, and calculateInSampleSize
 * works out a decode scale from given bounds.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ImageStickerAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Paths or URLs in display order; getItem, getView and remove throw IndexOutOfBoundsException
     * for a position outside it.
     */
    ArrayList<String> itemList = new ArrayList<>();
    /**
     * Overwritten by each getView call, so it refers to whichever row was bound last.
     */
    TextView name;
    /**
     * 1 shows captions and 0 hides them; for any other value a recycled row keeps the visibility
     * from its earlier bind. Only hide changes it here.
     */
    int visiable = 1;

    public ImageStickerAdapter(Context c) {
        mContext = c;
    }

    void add(String path) {
        itemList.add(path);
    }

    void clear() {
        itemList.clear();
    }

    /**
     * An int argument selects ArrayList.remove(int), so this deletes by position.
     */
    void remove(int index) {
        itemList.remove(index);
    }

    void hide() {
        visiable = 0;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }


    /**
     * One options object for all rows: no transformation from the view's scale type, and Glide's
     * automatic choice of disk caching.
     */
    RequestOptions simpleOptions = new RequestOptions().dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates sticker_item only when no recycled row is passed; the layout must provide the
        // name view and an image_category view that is a CircleImageView, or the cast fails.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.sticker_item, null);
        }

        // The font is read from assets again for each row.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/iran.ttf");
        name = (TextView) convertView.findViewById(R.id.name);

        CircleImageView image = (CircleImageView) convertView.findViewById(R.id.image_category);
        name.setTypeface(typeface);

        final String path = itemList.get(position);
        // For "stickers/emoji2.webp" this keeps "emoji2.webp", then the part before the first dot,
        // "emoji2", which convert sends through the emoji rule and then its second numbered rule.
        // A path with no slash is used whole, since lastIndexOf returns -1.
        int last_slash = path.lastIndexOf("/");
        String temp_name = path.substring(last_slash + 1);
        String[] temp = temp_name.split("\\.");
        String final_name = temp[0];

        String output = convert(final_name);

        name.setText(output);
        // 14 is in scaled pixels, the unit setTextSize(float) uses.
        name.setTextSize(14);


        // The flag alone sets the caption's visibility here.
        if (visiable == 0)
            name.setVisibility(View.GONE);
        else if (visiable == 1)
            name.setVisibility(View.VISIBLE);
        // A new holder per bind; it is not stored on the row and only hands the image view to
        // Glide.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = image;
        viewHolder.position = position;


        // into() cancels any request still pending on a reused image view, so a recycled row does
        // not end up with an older position's image.
        Glide.with(mContext)
                .load(itemList.get(position))
                .apply(simpleOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // false keeps Glide's default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // false lets Glide put the drawable into the view.
                        return false;
                    }
                })
                .into(viewHolder.image);
        return convertView;

    }

    class ViewHolder {
        ImageView image;
        int position;
    }

    /**
     * Needs options with outWidth and outHeight set. Returns 1 when the image fits both bounds;
     * otherwise the shorter side over its required size, rounded: 600x400 against 100x100 gives
     * round(400/100) = 4, and a square 300x300 uses the width, giving 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Rules run in sequence, so earlier short keys consume longer ones. "mask1" fires before
     * "mask2" can matter, but "emoji" turns "emoji1" into "ایموجی" followed by "1", so the
     * numbered rules match that text, "ایموجی1". Matching is case-sensitive and also hits substrings.
     */
    public String convert(String string) {
        // Every rule replaces all literal matches, not a regex pattern. "pack3" contains no
        // earlier key, so it reaches its own rule unchanged, while "mask1" maps to text ending in
        // a space.
        return string.replace("tanhaie", "تنهایی")
                .replace("pesarone", "پسرونه")
                .replace("dokhtarone", "دخترونه")
                .replace("mazhabi", "مذهبی")
                .replace("eyd", "عید نوروز")
                .replace("gonagon", "گوناگون")
                .replace("faz", "فاز سنگین")
                .replace("asheghane", "عاشقانه")
                .replace("black", "سیاه و سفید")
                .replace("moharam", "ماه محرم")
                .replace("عاشقانه1", "عاشقانه یک")
                .replace("پسرونه1", "پسرونه یک")
                .replace("دخترونه1", "دخترونه یک")
                .replace("boy", "پسر")
                .replace("پسر1", "پسر یک")
                .replace("پسر2", "پسر دو")
                .replace("cat", "گربه")
                .replace("گربه1", "گربه یک")
                .replace("cut the rope", "cut the rope")
                .replace("emoji", "ایموجی")
                .replace("ایموجی1", "ایموجی یک")
                .replace("ایموجی2", "ایموجی دو")
                .replace("english", "انگلیسی")
                .replace("girl", "دختر")
                .replace("دختر1", "دختر یک")
                .replace("دختر2", "دختر دو")
                .replace("دختر3", "دختر سه")
                .replace("gorgi", "گرگ")
                .replace("heart", "قلب")
                .replace("heyvanat", "حیوانات")
                .replace("irani", "ایرانی یک")
                .replace("kalagh", "کلاغ")
                .replace("khofash", "خفاش")
                .replace("khorakiha", "خوراکی")
                .replace("looti", "ایرانی")
                .replace("love", "عشق")
                .replace("عشقbrid", "عشق یک")
                .replace("عشق2", "عشق دو")
                .replace("mask1", "ماسک ")
                .replace("mask2", "ماسک یک")
                .replace("mask3", "ماسک دو")
                .replace("mask4", "ماسک سه")
                .replace("mask5", "ماسک چهار")
                .replace("mask6", "ماسک پنج")
                .replace("mask7", "ماسک شش")
                .replace("mask8", "ماسک هفت")
                .replace("pack1", "پک استیکر یک")
                .replace("pack2", "پک استیکر دو")
                .replace("pack3", "پک استیکر سه")
                .replace("pack4", "پک استیکر چهار")
                .replace("pack5", "پک استیکر پنج")
                .replace("rabit", "خرگوش")
                .replace("raha", "ایرانی دو")
                .replace("troll", "ترول");
    }
}

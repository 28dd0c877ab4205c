/*
 * Supplies a list or grid view with one row per stored image path: the picture is loaded through
 * Glide and a caption is built from the file name. Callers fill itemList through add, remove and
 * clear, while getCount, getItem and getView read it each time they run, so a row shows whatever
 * the list holds when it is bound. The visiable flag, lowered by hide, decides whether captions
 * are shown. convert maps a file-name stem to its display text, and calculateInSampleSize is a
 * standalone helper for sizing a bitmap decode.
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

import ir.renritor.typegp.image.util.RoundedImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    /**
     * Used for the inflater service, the font asset and as the scope of each Glide request.
     */
    private Context mContext;

    /**
     * Image paths or URLs in display order; getItem, getView and remove index into it, so a
     * position outside it throws IndexOutOfBoundsException.
     */
    ArrayList<String> itemList = new ArrayList<>();
    /**
     * Reassigned on every getView call, so it holds the caption view of the row bound most
     * recently, not of any particular row.
     */
    TextView name;
    /**
     * 1 shows captions and 0 hides them; any other value leaves the caption GONE as getView set
     * it. Nothing in this class sets it back to 1 after hide.
     */
    int visiable = 1;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    void add(String path) {
        itemList.add(path);
    }

    void clear() {
        itemList.clear();
    }

    /**
     * The int argument selects ArrayList.remove(int), so this deletes by position, not by value.
     */
    void remove(int index) {
        itemList.remove(index);
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their caption until getView
     * runs for them again.
     */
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    /**
     * Shared by every request: dontTransform skips Glide's scale-type based transformation, and
     * AUTOMATIC lets Glide choose what to cache on disk according to the data source.
     */
    RequestOptions simpleOptions = new RequestOptions().dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed; otherwise inflates cate_item, which must
        // contain a name view and an image_category view that is a RoundedImageView, or the cast
        // below throws.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.cate_item, null);
        }

        // The font is loaded from assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/iran.ttf");
        name = (TextView) convertView.findViewById(R.id.name);

        RoundedImageView image = (RoundedImageView) convertView.findViewById(R.id.image_category);
        name.setTypeface(typeface);

        final String path = itemList.get(position);
        // For "/sdcard/x/boy1.png" the text after the last slash is "boy1.png", and the part
        // before the first dot is "boy1", which convert sends through the boy rule and then its
        // first numbered rule. With no slash lastIndexOf gives -1 and the whole path is kept; with
        // no dot the whole name is kept; a name starting with a dot gives an empty caption.
        int last_slash = path.lastIndexOf("/");
        String temp_name = path.substring(last_slash + 1);
        String[] temp = temp_name.split("\\.");
        String final_name = temp[0];

        String output = convert(final_name);

        name.setText(output);
        name.setVisibility(View.GONE);


        // With the flag at 1 the caption becomes visible; at 0 it stays GONE.
        if (visiable == 0)
            name.setVisibility(View.GONE);
        else if (visiable == 1)
            name.setVisibility(View.VISIBLE);
        // The holder is not put in the image view's tag: Glide keeps its request there and refuses
        // a view whose tag is something else.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = image;
        // The holder is built fresh on each call and only passes the image view to Glide.
        viewHolder.position = position;


        // Glide ties the request to the context's lifecycle and, on a reused image view, replaces
        // the request it held for an earlier position.
        Glide.with(mContext)
                .load(itemList.get(position))
                .apply(simpleOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling, such as
                        // an error placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable on the target as usual.
                        return false;
                    }
                })
                .into(viewHolder.image);
        return convertView;

    }

    /**
     * Pairs a row's image view with its position.
     */
    class ViewHolder {
        ImageView image;
        int position;
    }

    /**
     * Needs options whose outWidth and outHeight are already filled, for example by a bounds-only
     * decode. While both sides fit it returns 1: 150x100 against 200x200 gives 1. Otherwise the
     * shorter side is divided by its required size and rounded: 1200 wide by 800 high against
     * 200x200 divides the height, 800/200 = 4.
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
     * Replacements run in order on the result of the one before. A shorter key that is a prefix of
     * a longer one matches first: "asheghane1" becomes "عاشقانه" followed by "1", so the later
     * numbered rule matches "عاشقانه1". The same holds for pesarone, dokhtarone, boy, cat, emoji,
     * girl and love. Keys also match inside longer words.
     */
    public String convert(String string) {
        // String.replace swaps every literal occurrence, with no regex. "girl2" becomes the girl
        // rule's text followed by "2", which the later second girl rule then matches. "mask1" maps
        // to text ending in a space, and "cut the rope" maps to itself.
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
                .replace("عشق brid", "عشق یک")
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

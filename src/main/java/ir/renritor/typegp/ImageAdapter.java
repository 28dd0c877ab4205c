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

/**
 * Grid adapter that turns image paths into tiles showing the picture and a label taken from the
 * file name.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    ArrayList<String> itemList = new ArrayList<>();
    TextView name;
    /**
     * Label visibility flag: 1 shows labels, 0 hides them; any other value leaves the visibility
     * set in getView.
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

    void remove(int index) {
        itemList.remove(index);
    }

    /**
     * Only switches labels off; nothing here sets the flag back to 1, so labels stay hidden until
     * a new adapter is built.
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

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * AUTOMATIC lets Glide pick a disk cache per source, and dontTransform keeps the image from
     * being cropped or scaled by Glide's transformations.
     */
    RequestOptions simpleOptions = new RequestOptions().dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.cate_item, null);
        }

        // The typeface is loaded from assets again on every getView call, including for recycled
        // views.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/iran.ttf");
        name = (TextView) convertView.findViewById(R.id.name);

        RoundedImageView image = (RoundedImageView) convertView.findViewById(R.id.image_category);
        name.setTypeface(typeface);

        final String path = itemList.get(position);
        // For "a/b/cat1.png", last_slash is 3 and temp_name is "cat1.png"; with no slash the index
        // is -1 and the whole path is kept.
        int last_slash = path.lastIndexOf("/");
        String temp_name = path.substring(last_slash + 1);
        // Only the text before the first dot is kept, so "pack1.v2.png" gives "pack1"; a name that
        // starts with a dot gives an empty label.
        String[] temp = temp_name.split("\\.");
        String final_name = temp[0];

        String output = convert(final_name);

        name.setText(output);
        // This GONE is overridden just below whenever the flag is 0 or 1.
        name.setVisibility(View.GONE);


        if (visiable == 0)
            name.setVisibility(View.GONE);
        else if (visiable == 1)
            name.setVisibility(View.VISIBLE);
        // The holder is not put in the image view's tag: Glide keeps its request there and refuses
        // a view whose tag is something else.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = image;
        viewHolder.position = position;


        // Both listener callbacks return false, so Glide still sets the drawable or error on the
        // target itself.
        Glide.with(mContext)
                .load(itemList.get(position))
                .apply(simpleOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
     * The ratio is taken from the shorter side, so the larger sample size stays within the
     * requested size. For a 4000x3000 image with a 1000x1000 request, height gives round(3.0) = 3.
     * The result is rounded, not a power of two. A reqHeight or reqWidth of 0 divides by zero in
     * float, and Math.round then returns Integer.MAX_VALUE.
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
        String s = string;
        String a = s.replace("tanhaie", "تنهایی");
        String b = a.replace("pesarone", "پسرونه");
        String c = b.replace("dokhtarone", "دخترونه");
        String d = c.replace("mazhabi", "مذهبی");
        String e = d.replace("eyd", "عید نوروز");
        String f = e.replace("gonagon", "گوناگون");
        String g = f.replace("faz", "فاز سنگین");
        String h = g.replace("asheghane", "عاشقانه");
        String i = h.replace("black", "سیاه و سفید");
        String j = i.replace("moharam", "ماه محرم");

        String k = j.replace("عاشقانه1", "عاشقانه یک");
        String l = k.replace("پسرونه1", "پسرونه یک");
        String l1 = l.replace("دخترونه1", "دخترونه یک");
        String m = l1.replace("boy", "پسر");
        String n = m.replace("پسر1", "پسر یک");
        String o = n.replace("پسر2", "پسر دو");
        String p = o.replace("cat", "گربه");
        String q = p.replace("گربه1", "گربه یک");
        // The source and replacement are the same string, so this step changes nothing.
        String r = q.replace("cut the rope", "cut the rope");
        String s1 = r.replace("emoji", "ایموجی");
        String t = s1.replace("ایموجی1", "ایموجی یک");
        String u = t.replace("ایموجی2", "ایموجی دو");
        String v = u.replace("english", "انگلیسی");
        String w = v.replace("girl", "دختر");
        String x = w.replace("دختر1", "دختر یک");
        String y = x.replace("دختر2", "دختر دو");
        String z = y.replace("دختر3", "دختر سه");
        String aa = z.replace("gorgi", "گرگ");
        String ab = aa.replace("heart", "قلب");
        String ac = ab.replace("heyvanat", "حیوانات");
        String ad = ac.replace("irani", "ایرانی یک");
        String ae = ad.replace("kalagh", "کلاغ");
        String af = ae.replace("khofash", "خفاش");
        String ag = af.replace("khorakiha", "خوراکی");
        String ah = ag.replace("looti", "ایرانی");
        String aj = ah.replace("love", "عشق");
        String ak = aj.replace("عشق brid", "عشق یک");
        String al = ak.replace("عشق2", "عشق دو");
        String am = al.replace("mask1", "ماسک ");
        String an = am.replace("mask2", "ماسک یک");
        String ao = an.replace("mask3", "ماسک دو");
        String ap = ao.replace("mask4", "ماسک سه");
        String aq = ap.replace("mask5", "ماسک چهار");
        String ar = aq.replace("mask6", "ماسک پنج");
        String as = ar.replace("mask7", "ماسک شش");
        String at = as.replace("mask8", "ماسک هفت");
        String au = at.replace("pack1", "پک استیکر یک");
        String av = au.replace("pack2", "پک استیکر دو");
        String aw = av.replace("pack3", "پک استیکر سه");
        String ax = aw.replace("pack4", "پک استیکر چهار");
        String ay = ax.replace("pack5", "پک استیکر پنج");
        String az = ay.replace("rabit", "خرگوش");
        String aaa = az.replace("raha", "ایرانی دو");
        String aab = aaa.replace("troll", "ترول");
        return aab;
    }
}

/*
 * Shows the online gallery menu: a banner ad, two preview images fetched from the server, and two
 * buttons that open the background and sticker catalogs. Each image load hides its own spinner on
 * success or failure. A failure also shows a connection-error toast, so two toasts appear if both
 * loads fail. The back button finishes this activity, while the catalogs are started on top of it,
 * so leaving them returns here.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryType extends AppCompatActivity {
    Button back;
    ImageView background,sticker;
    ProgressBar progressBarBg,progressBarSt;
    LinearLayout bgButton,stButton;
    private AdView mAdView;

    /**
     * Wraps the base context with Calligraphy so its font injection applies to the views this
     * activity inflates; this runs before onCreate and setContentView.
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        // The ad request goes out as soon as the layout is set, independent of the image loads.
        mAdView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        back=(Button) findViewById(R.id.back_btn);
        background=(ImageView)findViewById(R.id.background) ;
        sticker=(ImageView)findViewById(R.id.sticker);
        progressBarSt=(ProgressBar)findViewById(R.id.progressSt);
        progressBarBg=(ProgressBar)findViewById(R.id.progressBg);
        bgButton=(LinearLayout) findViewById(R.id.bgButton);
        stButton=(LinearLayout)findViewById(R.id.stickerButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryType.this.finish();
            }
        });
        // The path is appended to BASE_URL directly, so BASE_URL must end with a separator. Both
        // listeners return false, which lets Glide still deliver the image or the error to the
        // ImageView; the listener only adds the spinner and toast handling.
        Glide.with(this)
                .load(APIFactory.BASE_URL + "newversion/background.jpg")
                .apply(RequestOptions.centerCropTransform())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hiding on failure as well keeps the spinner from running indefinitely
                        // when the server cannot be reached.
                        progressBarBg.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"خطا در اتصال",Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBarBg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into( background);

        // The sticker preview sits at the base URL's root, unlike the background preview under
        // "newversion/".
        Glide.with(this)
                .load(APIFactory.BASE_URL + "sticker.jpg")
                .apply(RequestOptions.centerCropTransform())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBarSt.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"خطا در اتصال",Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBarSt.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(sticker);
        // Each tap starts a new BackgroundOnline; this activity is not finished, so it stays
        // beneath.
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GalleryType.this,BackgroundOnline.class);
                startActivity(intent);
            }
        });
        // Same as above for StickerOnline.
        stButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GalleryType.this,StickerOnline.class);
                startActivity(intent);
            }
        });
    }
}

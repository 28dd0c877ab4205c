/*
 * Shows one saved quote image and lets the user share it, delete it or leave. The image path comes
 * from the launching intent's "quote" extra, or from saved state after recreation, and is held in
 * mFile, which every action reads. Loading waits for the first layout pass that gives the canvas a
 * positive height, then Glide draws the file into placeImage and hides the spinner whether or not
 * it succeeds. An interstitial ad is requested on each creation and shown as soon as it loads.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ir.renritor.typegp.util.ScaleImageView;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuoteDisplayActivity extends AppCompatActivity {

    @BindView(R.id.placeImage)
    ScaleImageView placeImage;
    @BindView(R.id.canvas)
    FrameLayout canvas;
    @BindView(R.id.progressBar1)
    ProgressBar loadingProgress;

    private Context mContext;
    /**
     * The single image file this screen acts on; it is set in onCreate before any click can reach
     * share or delete.
     */
    private File mFile;

    /**
     * Starts at 100 by 100 and is replaced by the measured canvas size once layout gives the
     * canvas a height.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    private InterstitialAd  mInterstitialAd;

    public QuoteDisplayActivity() {
        mCanvasWidth = 100;
        mCanvasHeight = 100;
    }

    @Override
    protected void attachBaseContext(Context c) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(c));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_display);
        // Must follow setContentView so the bound views already exist; it fills placeImage, canvas
        // and loadingProgress and wires the three click handlers.
        ButterKnife.bind(this);
        mContext = this;
        loadingProgress.setVisibility(View.VISIBLE);
        if (savedInstanceState != null) {
            // After recreation the path stored by onSaveInstanceState is reused; if it is empty
            // the screen falls back to image.jpg in the cache directory.
            if (!TextUtils.isEmpty(savedInstanceState.getString("quote"))) {
                mFile = new File(savedInstanceState.getString("quote"));
            } else {
                File cache = this.getBaseContext().getCacheDir();
                mFile = new File(cache.getPath() + "/image.jpg");
            }
        } else {
            // On first launch the "quote" extra is required: new File(null) throws
            // NullPointerException.
            mFile = new File(getIntent().getStringExtra("quote"));
        }
        ViewTreeObserver vto = canvas.getViewTreeObserver();
        // The listener fires on every layout pass; it removes itself at the first pass with a
        // positive height, so the image is loaded exactly once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = canvas.getMeasuredHeight();
                if (height > 0) {
                    canvas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mCanvasWidth = canvas.getMeasuredWidth();
                    mCanvasHeight = height;
                    setImageBackground(mFile);
                }
            }
        });
        loadInterstitialAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate reads, so a recreated screen reopens the same file.
        outState.putString("quote", mFile.getAbsolutePath());
    }

    @OnClick(R.id.action_share)
    public void onShareQuote() {
        shareImageFromCache(mFile);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void shareImageFromCache(File file) {
        // getUriForFile throws IllegalArgumentException if the authority does not match a declared
        // FileProvider or the file lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(mContext, getString(R.string.file_provider), file);
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app access to the content URI, since it cannot read the file
            // path directly.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent,"انتخاب برنامه"));
        }
    }

    @OnClick(R.id.action_delete)
    public void onDeleteQuote() {
        // The delete result decides whether the screen closes, but the media scanner broadcast
        // below is sent either way so the media store can drop the entry.
        boolean deleted = mFile.delete();
        // Both branches send the same scan broadcast; they differ only in how the intent is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(mFile));
            this.sendBroadcast(intent);
        }
        else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFile)));
        }
        // After a successful delete the running MainActivity is finished and a fresh one is
        // started, so its listing is built again without the removed file.
        if (deleted) {
            try {
                // An empty catch absorbs any Throwable here, including the case where
                // MainActivity.instance is null.
                MainActivity.instance.finish();
            } catch (Throwable t) {

            }
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    private void setImageBackground(File file) {
        // Both callbacks return false, which lets Glide go on with its normal handling of the
        // target after the spinner is hidden.
        Glide
                .with(this)
                .load(file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(placeImage);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Log.e("rrr","mInterstitialAd");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checked again before show so the ad is displayed only when it reports itself
                // loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    Log.e("rrr", "show");
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("rrr", "error"+errorCode);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

    }
}

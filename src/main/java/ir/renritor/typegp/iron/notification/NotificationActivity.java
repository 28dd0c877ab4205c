/*
 * Shows a full-screen message built from the title, text, picture, link and btn_text extras of its
 * starting Intent. onCreate reads the extras, then binds the views and fills them. A tap on the
 * close icon or the background finishes the activity, and a tap on the button text opens the link
 * through NotificationUtil.
 */
package ir.renritor.typegp.iron.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.renritor.typegp.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationActivity extends Activity implements View.OnClickListener {


    private ImageView mImageViewPicture;

    private TextView mTextViewTitle;
    private TextView mTextViewText;
    private TextView mDownloadText;

    private String title;
    private String text;
    private String picture;
    private String link;
    private String btn_text;

    private ImageView mImageViewClose;
    private RelativeLayout mBackground;




    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before onCreate, lets Calligraphy apply its fonts to the
        // views inflated from the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initView runs, since findViewById returns null until
        // then.
        setContentView(R.layout.layout_notification);
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        picture = getIntent().getStringExtra("picture");
        link = getIntent().getStringExtra("link");
        btn_text = getIntent().getStringExtra("btn_text");

        initView();
        populateView();
    }

    private void populateView() {
        // Glide loads the picture asynchronously and scales it to fit inside the image view; with
        // no picture, the view keeps what the layout gives it.
        if (!NotificationUtil.isNullOrEmpty(picture)) {
            RequestOptions options = new RequestOptions();
            options.fitCenter();
            Glide.with(this).load(picture).apply(options).into(mImageViewPicture);
        }
        // The title and the button text are set only when present, so otherwise the layout's own
        // text stays.
        if (!NotificationUtil.isNullOrEmpty(title)) {
            mTextViewTitle.setText(title);
        }
        if (!NotificationUtil.isNullOrEmpty(text)) {
            mTextViewText.setText(text);
        }else {
            mTextViewText.setText(text);
        }
        if (!NotificationUtil.isNullOrEmpty(btn_text)) {
            mDownloadText.setText(btn_text);
        }
    }

    private void initView() {
        mBackground = (RelativeLayout) findViewById(R.id.layout_notification_full_rl_bg);
        mImageViewPicture = (ImageView) findViewById(R.id.layout_notification_full_imageview_big_picture);
        mImageViewClose = (ImageView) findViewById(R.id.layout_notification_full_imageview_close);
        mTextViewTitle = (TextView) findViewById(R.id.layout_notification_full_textview_title);
        mTextViewText = (TextView) findViewById(R.id.layout_notification_full_textview_text);
        mDownloadText = (TextView) findViewById(R.id.layout_notification_full_textview_download_text);

        mImageViewClose.setOnClickListener(this);
        mBackground.setOnClickListener(this);
        mDownloadText.setOnClickListener(this);
    }







    @Override
    public void onClick(View view) {
        // Of the three views registered in initView, the close icon and the background dismiss;
        // the remaining one, the download text, opens the link.
        if (view.getId() == R.id.layout_notification_full_imageview_close || view.getId() == R.id.layout_notification_full_rl_bg) {
            finish();
        }
        else {
            startActivityForIntent();
        }
    }

    private void startActivityForIntent() {
        // Builds a VIEW intent for link with the NEW_TASK flag; startIntent drops the package
        // restriction and retries if the first form resolves to no activity, and does nothing if
        // neither does.
        NotificationUtil.startIntent(this, NotificationUtil.createAppIntent(link, Intent.ACTION_VIEW));
    }
}

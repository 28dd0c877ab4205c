/*
 * Loads a sticker list from a web API with Retrofit, shows it in a RecyclerView and mirrors
 * download status broadcasts onto the rows on screen. onCreate registers a local receiver for
 * receiveAction() and then enqueues listCall(). A non-empty reply builds a StickerAdapter with
 * downloadFolder() and swaps the spinner for the list. Each broadcast carries a state, progress,
 * name and position, and onReceive routes it to one of four update methods. Those methods find the
 * row at that position and change it only if the row's name text contains the broadcast name.
 */
package ir.renritor.typegp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StickerOnline extends AppCompatActivity {

    private RecyclerView recyclerView;
    Button back;
    LocalBroadcastManager bManager;
    /**
     * Default value of receiveAction(); both the intent filter and the check in onReceive use
     * receiveAction(), so an override changes both together.
     */
    public static final String RECEIVE_JSON = "com.your.package.RECEIVE_JSON1";
    StickerAdapter adapter;
    private AdView mAdView;
    /**
     * Set only when the list call returns a non-empty body; it stays null after a failure or an
     * empty reply.
     */
    List<StickerResponse> stickerResponses;
    ProgressBar progressBar;
    /**
     * Assigned again on every LoadInt call.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action test, so an intent with any other action is ignored.
            if (intent.getAction().equals(receiveAction())) {
                String state = intent.getStringExtra("state");
                // Missing extras default to 0, so a broadcast without "position" targets row 0 and
                // one without "progress" shows 0.
                int value = intent.getIntExtra("progress", 0);
                String nameSticker = intent.getStringExtra("name");
                int position = intent.getIntExtra("position", 0);
                // States match by substring and in this order, so the first branch whose text
                // appears wins; a state matching none changes nothing. The connected and failed
                // branches pass fixed Persian labels that the row then shows.
                if (state.contains("onConnected")) {
                    updateListViewOnConnected(position, "درحال اتصال", nameSticker);
                } else if (state.contains("onProgress")) {

                    updateListViewOnProgress(position, value, nameSticker);
                } else if (state.contains("onCompleted")) {
                    updateListViewOnCompleted(position, nameSticker);
                } else if (state.contains("onFailed")) {
                    updateListViewOnFailed(position, "خطا", nameSticker);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        back = (Button) findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        /////////////Banner/////////
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Banner ad loaded with a default request and no extra targeting.
        mAdView.loadAd(adRequest);
        // Registration goes through the application context's manager; onDestroy unregisters the
        // receiver, so a closed screen neither stays referenced nor takes updates.
        bManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(receiveAction());
        // The receiver goes live before the list exists. An early broadcast reaches an update
        // method while the RecyclerView has no layout manager, and that method's catch swallows
        // the resulting exception.
        bManager.registerReceiver(bReceiver, intentFilter);
        back = (Button) findViewById(R.id.back_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        APIService api = APIFactory.createAPI();


        try {
            // listCall is overridable, so a subclass can request a different list and keep the
            // rest of this flow.
            Call<Sticker> call = listCall(api);
            // Retrofit on Android runs these callbacks on the main thread, so they can touch views
            // directly.
            call.enqueue(new Callback<Sticker>() {
                @Override
                public void onResponse(Call<Sticker> call, Response<Sticker> response) {

                    // A null body or an empty list leaves the spinner running and the list hidden,
                    // with no message.
                    if (response.body() != null && response.body().getStickerResponses().size() != 0) {
                        stickerResponses = response.body().getStickerResponses();
                        // The adapter gets this screen's download folder, so subclasses keep their
                        // downloads apart.
                        adapter = new StickerAdapter(StickerOnline.this, stickerResponses, downloadFolder());

                        // Until this layout manager is set, the update methods cannot find any
                        // row.
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<Sticker> call, Throwable t) {
                    // On a network failure only a toast appears; the spinner keeps running.
                    Toast.makeText(getApplicationContext(), "خطا در اتصال", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Throwable ignored) {
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no broadcast is delivered to a screen that is
        // being torn down.
        bManager.unregisterReceiver(bReceiver);
        super.onDestroy();
    }

    /**
     * The three things BackgroundOnline changes: the broadcast action DownloadService sends for
     * this folder, the list call and the download folder.
     */
    protected String receiveAction() {
        return RECEIVE_JSON;
    }

    protected Call<Sticker> listCall(APIService api) {
        // Builds the list request through APIService; the call stays idle until onCreate enqueues
        // it.
        return api.sticker("YOUR_API_KEY");
    }

    protected String downloadFolder() {
        // Handed to StickerAdapter as the folder for this list's downloads.
        return "/.TypeGraphi/.sticker/";
    }


    /**
     * Shows the failure label on the row. findViewByPosition returns null for a row that is not
     * laid out, such as one scrolled away, and then nothing changes. notifyItemChanged asks the
     * adapter to rebind the row, so what the row finally shows also depends on StickerAdapter.
     */
    public void updateListViewOnFailed(int position, String value, String nameSticker) {
        try {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) {
                return;
            }

            TextView sticker_name = (TextView) view.findViewById(R.id.name);
            TextView download_tv = (TextView) view.findViewById(R.id.download);
            TextView install_tv = (TextView) view.findViewById(R.id.install);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.downloadpb);
            // Rows match by substring. A broadcast for "Cat" at position 3 changes row 3 only if
            // its text contains "Cat", so "Cat Pack" matches. A non-matching row is reset to its
            // download label.
            if (sticker_name.getText().toString().contains(nameSticker)) {
                download_tv.setVisibility(View.VISIBLE);
                install_tv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                download_tv.setText(value);
                adapter.notifyItemChanged(position);
            } else {
                pb.setVisibility(View.GONE);
                install_tv.setVisibility(View.GONE);
                download_tv.setVisibility(View.VISIBLE);
                download_tv.setText("دانلود");

            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Receives one event per progress broadcast. ProgressBar.setProgress clamps the value to
     * 0..max, which is 100 unless the layout sets another max.
     */
    public void updateListViewOnProgress(int position, int value, String nameSticker) {
        try {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) {
                return;
            }
            TextView sticker_name = (TextView) view.findViewById(R.id.name);
            TextView install_tv = (TextView) view.findViewById(R.id.install);
            TextView download_tv = (TextView) view.findViewById(R.id.download);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.downloadpb);
            if (sticker_name.getText().toString().contains(nameSticker)) {
                install_tv.setVisibility(View.GONE);
                download_tv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(value);
            } else {
                pb.setVisibility(View.INVISIBLE);
                install_tv.setVisibility(View.GONE);
                download_tv.setVisibility(View.VISIBLE);
                download_tv.setText("دانلود");
                // On a mismatch every row is rebound, not just this one.
                adapter.notifyDataSetChanged();

            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Swaps the progress bar for a purple installed label on the matching row.
     */
    public void updateListViewOnCompleted(int position, String nameSticker) {
        try {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) {
                return;
            }
            TextView sticker_name = (TextView) view.findViewById(R.id.name);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.downloadpb);
            TextView download_tv = (TextView) view.findViewById(R.id.download);
            TextView install_tv = (TextView) view.findViewById(R.id.install);
            if (sticker_name.getText().toString().contains(nameSticker)) {
                download_tv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                install_tv.setVisibility(View.VISIBLE);
                install_tv.setText("نصب شده");
                install_tv.setTextColor(Color.parseColor("#B953F7"));
                adapter.notifyItemChanged(position);
            } else {
                pb.setVisibility(View.GONE);
                install_tv.setVisibility(View.GONE);
                download_tv.setVisibility(View.VISIBLE);
                download_tv.setText("دانلود");
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Hides the download label and puts the connecting text into the install view. It leaves that
     * view's visibility and the progress bar as they were.
     */
    public void updateListViewOnConnected(int position, String value, String nameSticker) {
        try {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) {
                return;
            }
            TextView sticker_name = (TextView) view.findViewById(R.id.name);
            TextView install_tv = (TextView) view.findViewById(R.id.install);
            TextView download_tv = (TextView) view.findViewById(R.id.download);

            if (sticker_name.getText().toString().contains(nameSticker)) {
                download_tv.setVisibility(View.GONE);
                install_tv.setText(value);
                adapter.notifyItemChanged(position);
            } else {
                install_tv.setVisibility(View.GONE);
                download_tv.setVisibility(View.VISIBLE);
                download_tv.setText("دانلود");
            }

        } catch (Throwable ignored) {

        }
    }


    /**
     * Reads the int saved under "position" in the app's default preferences and returns 0 when the
     * key is absent.
     */
    public int LoadInt(int defaultValue) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getInt("position", 0);

    }
}

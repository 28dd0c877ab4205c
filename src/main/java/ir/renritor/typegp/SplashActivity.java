/*
 * Splash screen that counts a percentage label up to 100 on the main thread, then checks three
 * storage and account permissions. If all are granted it opens MainActivity; otherwise it shows a
 * non-cancelable dialog whose button requests them through Dexter and opens MainActivity whatever
 * the result. The counter and count fields are shared with a Runnable that reposts itself until
 * count reaches 100. Back presses are ignored while the splash is up.
 */
package ir.renritor.typegp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    private TextView tvLoadPerc;

    /**
     * Flips on each run of the timer Runnable; count rises only when it turns true, so the label
     * advances every second run.
     */
    boolean counter = true;

    int count = 0;

    /**
     * Return codes of getPermissionStatus, also listed by the PermissionStatus annotation.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int BLOCKED = 2;

    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {
        public void run() {

            // Trace: the first run sets counter to false and skips the increment; the second sets
            // it to true and shows "01%".
            counter = !counter;

            if (counter) {
                count++;
                tvLoadPerc.setText(String.format("%02d", count) + "%");
            }

            // Reposted with no delay before the limit check; the removeCallbacks below cancels
            // this pending post once count reaches 100.
            customHandler.postDelayed(this, 0);

            // Formatting with %03d and parsing back returns count unchanged (7 becomes "007" and
            // then 7), so this is simply count >= 100, reached while the label shows "100%".
            int intResult = Integer.parseInt(String.format("%03d", count));
            if (intResult >= 100) {
                customHandler.removeCallbacks(updateTimerThread);


                // Waits half a second after 100% before checking permissions and leaving the
                // splash.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPermissionStatus(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == GRANTED
                                && getPermissionStatus(SplashActivity.this, Manifest.permission.GET_ACCOUNTS) == GRANTED
                                && getPermissionStatus(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == GRANTED) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            try {
                                // Any failure while showing the dialog is swallowed, leaving the
                                // user on the splash screen.
                                new ExitDialog().showDialog(SplashActivity.this, "");
                            } catch (Throwable t) {

                            }

                        }
                    }
                }, 500);
            }


        }
    };


    @Override
    protected void attachBaseContext(Context c) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(c));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        tvLoadPerc = (TextView) findViewById(R.id.tv_loadperc);

        // Starts the counter at once; the Runnable keeps itself going from here.
        customHandler.postDelayed(updateTimerThread, 0);


        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Shows the versionName of this app's own package in the splash title.
        String versionName = pinfo.versionName;
        TextView version = (TextView) findViewById(R.id.splash_title);
        version.setText("نسخه: " + versionName);

    }



    /**
     * Not granted and no rationale due gives BLOCKED; this also covers a permission that has never
     * been requested, since the rationale check is false before any request. Not granted with a
     * rationale due gives DENIED.
     */
    public int getPermissionStatus(Activity activity, String androidPermissionName) {
        if(ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)){
                return BLOCKED;
            }else {
                return DENIED;
            }
        } else {
            return GRANTED;
        }
    }

    /**
     * Lets lint restrict ints annotated with PermissionStatus to these three values; with SOURCE
     * retention it has no runtime presence.
     */
    @IntDef({GRANTED, DENIED, BLOCKED})

    @Retention(RetentionPolicy.SOURCE)

    public @interface PermissionStatus{}

    /**
     * The empty body swallows the back press so the splash cannot be dismissed.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * An inner class rather than static so its callbacks can reach SplashActivity.this for
     * startActivity and finish.
     */
    public class ExitDialog {
        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the Yes button is the only way forward from the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.splash_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            // A failed show is ignored and the button lookup below still runs on the dialog's
            // content view.
            try {
                dialog.show();
            } catch (Exception e) {
            }
            Button btnyes = (Button) dialog.findViewById(R.id.Yes);
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The report is not inspected: MainActivity opens once Dexter reports, whether
                    // the permissions were granted or not.
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system request without showing any
                            // rationale UI.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
        }
    }

}

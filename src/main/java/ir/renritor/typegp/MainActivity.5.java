package ir.renritor.typegp;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import ir.renritor.typegp.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity
{
	private Context mContext;
	public static FrameLayout canvas;
	public static int tv_sticker_id;

	@BindView (R.id.text)
	TextView textButton;
	@BindView (R.id.sticker)
	TextView stickerButton;
	@BindView (R.id.background)
	TextView backgroundButton;
	@BindView (R.id.nextef)
	ImageView next;
	@BindView (R.id.line1)
	LinearLayout line1;
	@BindView (R.id.txt_option)
	HorizontalScrollView txt_option;
	@BindView (R.id.bg_option)
	HorizontalScrollView bg_option;
	@BindView (R.id.sticker_option)
	HorizontalScrollView sticker_option;


	DialogPlus dialog;

	String[] MsgList;
	String[] asheghaneMsgList;
	String[] sadMsgList;
	String[] sherMsgList;
	String[] fazMsgList;
	StickerTextView tv_sticker;

	ListView listView;

	public static CustomListViewAdapter adapter;

	/**
	 * Shows a centred, collapsed dialog of the given height. Extra wiring depends on the layout:
	 * the rate layout gets Yes/No handling, and the message layout gets the category browser.
	 */
	private void showDialog (int layoutId, final int height)
	{

		// The dialog cannot be cancelled from outside, so only its own buttons close it.
		final DialogPlus dialogRate = DialogPlus.newDialog(MainActivity.this).setContentHolder(new ViewHolder(layoutId)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (DialogPlus dialog, View view)
			{
				Log.e(getClass().getName(), "View clicked: " + view.getId());
				performViewClickOperation(view.getId());
			}
		}).setExpanded(false, height).setGravity(Gravity.CENTER).setCancelable(false).setBackgroundColorResId(R.color.gray).create();
		dialogRate.show();
		if (layoutId == R.layout.layout_dialog_rate)
		{
			Button yes = (Button) dialogRate.findViewById(R.id.Yes);
			Button no = (Button) dialogRate.findViewById(R.id.No);
			Handler handler = new Handler();
			// The bounce on the Yes button starts one second after the dialog is shown. Any
			// failure while animating is swallowed.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					try
					{
						YoYo.with(Techniques.Bounce).duration(1000).playOn(findViewById(R.id.Yes));

					} catch (Throwable e)
					{

					}
				}
			}, 1000);

			no.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					dialogRate.dismiss();

				}
			});

			yes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					try
					{
						Uri uri = Uri.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// These flags are distinct single bits, so adding them gives the same
						// value as OR-ing them.
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY + Intent.FLAG_ACTIVITY_NEW_DOCUMENT + Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(goToMarket);
						dialogRate.dismiss();
						// The "Rate" flag is saved both when the store opens and when launching it
						// throws, so either outcome records it.
						SaveBoolean("Rate", true);
					} catch (Throwable e)
					{
						e.printStackTrace();
						dialogRate.dismiss();
						SaveBoolean("Rate", true);
					}


				}
			});
		} else if (layoutId == R.layout.msg_dialog)
		{

			final ImageButton closemsgDialog = (ImageButton) dialogRate.findViewById(R.id.closemsgDialog);
			final ImageButton backmsgDialog = (ImageButton) dialogRate.findViewById(R.id.back);
			final CardView asheghaneMsg = (CardView) dialogRate.findViewById(R.id.asheghaneMsg);
			final CardView sadMsg = (CardView) dialogRate.findViewById(R.id.sadMsg);
			final CardView sherMsg = (CardView) dialogRate.findViewById(R.id.sherMsg);
			final CardView fazMsg = (CardView) dialogRate.findViewById(R.id.fazMsg);

			listView = (ListView) findViewById(R.id.font_list);
			backmsgDialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					listView.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.VISIBLE);
					sadMsg.setVisibility(View.VISIBLE);
					fazMsg.setVisibility(View.VISIBLE);
					sherMsg.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.GONE);
					closemsgDialog.setVisibility(View.VISIBLE);

				}
			});
			closemsgDialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					dialogRate.dismiss();

				}
			});
			asheghaneMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					// MsgList must point at the category whose adapter is shown. The item click
					// handler below indexes MsgList by list position, so the two must stay in
					// step.
					MsgList = asheghaneMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), asheghaneMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			sadMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					MsgList = sadMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), sadMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			sherMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					MsgList = sherMsgList;

					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), sherMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);

				}
			});
			fazMsg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{

					MsgList = fazMsgList;


					TextAdapter messageadapter = new TextAdapter(getApplicationContext(), fazMsgList);
					listView.setAdapter(messageadapter);
					listView.setVisibility(View.VISIBLE);
					backmsgDialog.setVisibility(View.VISIBLE);
					closemsgDialog.setVisibility(View.GONE);
					asheghaneMsg.setVisibility(View.GONE);
					sadMsg.setVisibility(View.GONE);
					fazMsg.setVisibility(View.GONE);
					sherMsg.setVisibility(View.GONE);


				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick (AdapterView<?> parent, View view, int position, long id)
				{


					tv_sticker = new StickerTextView(MainActivity.this);
					// The message is padded with two spaces on each side.
					tv_sticker.setText("  " + MsgList[position] + "  ");
					tv_sticker.setTextSize(10);
					canvas.addView(tv_sticker);

					// View.generateViewId exists only from API 17 (JELLY_BEAN_MR1). Older devices
					// take their id from Utils instead. In both branches the id is stored in the
					// static tv_sticker_id before it is used for the lookup just below.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
					{
						tv_sticker_id = Utils.generateViewId();
						tv_sticker.setId(tv_sticker_id);
					} else
					{
						tv_sticker_id = View.generateViewId();
						tv_sticker.setId(tv_sticker_id);
					}


					tv_sticker.hideBorderNAll();
					// The sticker is looked up by the id just assigned, so stv and tv_sticker
					// refer to the same view attached to canvas.
					final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
					Handler handel = new Handler();
					// The resize and font change run 100 ms later, after the sticker has been
					// added to canvas.
					handel.postDelayed(new Runnable()
					{

						public void run ()
						{
							tv_sticker.setTextSize(20);

							Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fontper/a1.ttf");

							tv_sticker.setFontName("fontper/a1.ttf");
							tv_sticker.setFontTypeface(font);


							stv.measure(0, 0);       //must call measure!
							int w = stv.getMeasuredWidth();

							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stv.getLayoutParams();
							FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT - w, LinearLayout.LayoutParams.WRAP_CONTENT - w);
							params1.gravity = params.gravity;
							stv.setLayoutParams(params1);
						}

					}, 100);




					dialogRate.dismiss();

				}
			});

		}
	}

	/**
	 * Opens a bottom panel expanded to the given height over a transparent overlay. Only the
	 * back-press listener restores the toolbar state.
	 */
	private void showSticker (int layoutId, int height)
	{

		dialog = DialogPlus.newDialog(MainActivity.this).setContentHolder(new ViewHolder(layoutId)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (DialogPlus dialog, View view)
			{
				Log.e(getClass().getName(), "View clicked: " + view.getId());
				performViewClickOperation(view.getId());
			}
		}).setOnBackPressListener(new OnBackPressListener()
		{
			@Override
			public void onBackPressed (DialogPlus dialog)
			{
				dialog.dismiss();
				// Pressing back closes the panel and returns the bottom bar to the text tab: the
				// indicator moves to x 0, the text label is highlighted, and only the text options
				// and the next button stay visible.
				line1.animate().x(0);
				textButton.setTextColor(Color.parseColor("#fafafa"));
				backgroundButton.setTextColor(Color.parseColor("#818181"));
				stickerButton.setTextColor(Color.parseColor("#818181"));
				txt_option.setVisibility(View.VISIBLE);
				bg_option.setVisibility(View.GONE);
				sticker_option.setVisibility(View.GONE);
				next.setVisibility(View.VISIBLE);
			}
		}).setExpanded(true, height).setGravity(Gravity.BOTTOM).setCancelable(false).setOverlayBackgroundResource(R.color.colortransperent).setBackgroundColorResId(R.color.gray).create();
		dialog.show();
		// An ad request is issued every time this panel is opened.
		final AdView mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The sticker picker opens 500 ms after the photo panel is shown.
		if (layoutId == R.layout.fragment_allphotos)
		{
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run ()
				{
					new Sticker().show();
				}
			}, 500);
		}
	}


	/**
	 * Clears the contents of the app cache directory and then the directory itself. Exceptions are
	 * printed and not rethrown.
	 */
	public static void deleteCache (Context context)
	{
		try
		{
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first, so children are removed before their directory. The first failed
	 * deletion returns false immediately, and the remaining siblings are left in place. A null or
	 * nonexistent path returns false.
	 */
	public static boolean deleteDir (File dir)
	{
		if (dir != null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile())
		{
			return dir.delete();
		} else
		{
			return false;
		}
	}

	/**
	 * Returns null when the asset cannot be opened or cannot be decoded as an image. Callers must
	 * handle a null bitmap.
	 */
	public static Bitmap getBitmapFromAsset (Context context, String strName)
	{
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;
		try
		{
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (IOException e)
		{
		}
		return bitmap;
	}

	public ColorMatrix setBrightness (int brightness)
	{

		int brightnessValue = brightness / 2;
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.reset();
		// The array is a 4x5 matrix in row-major order. Each colour row adds brightnessValue as
		// its offset, and the alpha row is left as identity. The integer halving truncates, so
		// brightness 51 adds 25 to R, G and B, and brightness 1 adds nothing.
		cMatrix.set(new float[]{1, 0, 0, 0, brightnessValue, 0, 1, 0, 0, brightnessValue, 0, 0, 1, 0, brightnessValue, 0, 0, 0, 1, 0});
		return cMatrix;
	}

	public ColorMatrix setSaturation (int progress)
	{

		// Maps a progress of -100..100 onto a saturation factor of 0..2. For example, -100 gives 0
		// (greyscale), 0 gives 1 (unchanged) and 100 gives 2 (doubled).
		float saturation = (progress + 100) / 100f;
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.reset();
		cMatrix.setSaturation(saturation);
		return cMatrix;
	}

}

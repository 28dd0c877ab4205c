package ir.renritor.typegp;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;
import ir.renritor.typegp.util.ScaleImageView;

import petrov.kristiyan.colorpicker.ColorPicker;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MainActivity extends AppCompatActivity {


    String[] font;

    String[] fonteng;


    /**
     * Shared static state: the canvas and the ids of the selected text and image stickers are read
     * by every handler in this sheet.
     */
    public static FrameLayout canvas;
    public static CustomListViewAdapter adapter;
    public static int tv_sticker_id;
    public static int iv_sticker_id;
    @BindView(R.id.placeImage)
    ScaleImageView mImageView;
    DialogPlus dialog;
    ListView listView;
    ListView listViewEng;
    private int index;
    private int indexEn;
    private ColorPickerView mColorPickerView;

    private ColorPanelView mOldColorPanelView;
    private ColorPanelView mNewColorPanelView;
    /**
     * These fields outlive each sheet, so reopening a sheet restores its last settings.
     */
    private int mBgOpacity;
    private int progRotate1;
    private int progRotate2;
    private int progRotate3;
    private int progStroke;
    private int progOut;
    /**
     * Colors stay at 0 until a picker sets them. The gradient handlers treat 0 as not picked yet.
     */
    private int colorCodeStroke;
    private int colorCodeOut;
    private int progGradient1;
    private int progGradient2;
    private int progGradient3;
    private int progOp;
    private int colorGradient1;
    private int colorGradient2;


    /**
     * Builds a bottom sheet from the given layout and wires up the controls for that layout. Each
     * call replaces the dialog field, so the done and item handlers below always act on the most
     * recent sheet. The view lookups run after show() so they find the sheet's own views.
     */
    private void showDialogAtBottom(int layout, int height) {
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(layout))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        Log.e(getClass().getName(), "View clicked: " + view.getId());
                        // Sheet clicks are passed on by view id only, so each id needs its own
                        // case in performViewClickOperation.
                        MainActivity.this.performViewClickOperation(view.getId());
                    }
                })
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .setExpanded(true, height)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.colortransperent)
                .setBackgroundColorResId(R.color.colorPrimary)
                .create();
        dialog.show();


        // font dialog
        if (layout == R.layout.layout_edit_font) {
            listView = (ListView) findViewById(R.id.font_list);
            FontArrayAdapter fadapter = new FontArrayAdapter(MainActivity.this, font);
            listView.setAdapter(fadapter);
            // Scrolls the list back to the font picked last time the sheet was open.
            listView.setSelection(index);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                    // The stored index comes from the checked position, but the typeface below
                    // uses the clicked position. The two can differ.
                    index = listView.getCheckedItemPosition();

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);


                    // The asset path is "fontper/" + name + ".ttf", so a name of "A" loads
                    // "fontper/A.ttf". The same string is passed to setFontName, so the sticker
                    // keeps the exact path it was loaded from.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fontper/" + font[position] + ".ttf");

                    if (stv != null) {
                        stv.setFontTypeface(typeface);
                        stv.setFontName("fontper/" + font[position] + ".ttf");
                        // measure(0, 0) uses an UNSPECIFIED spec, so the measured width is the
                        // natural width of the text in the new typeface.
                        stv.measure(0, 0);
                        int width = stv.getMeasuredWidth();
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        // FrameLayout.LayoutParams.WRAP_CONTENT is -2, so the result is negative.
                        // For example, a measured width of 300 gives -302 for both width and
                        // height.
                        int size = FrameLayout.LayoutParams.WRAP_CONTENT - width;
                        FrameLayout.LayoutParams cc = new FrameLayout.LayoutParams(size, size);
                        // Only the old gravity is copied to the new params. Margins and other
                        // fields start fresh.
                        cc.gravity = params1.gravity;
                        stv.setLayoutParams(cc);

                    }
                }
            });
        } else if (layout == R.layout.layout_edit_font_eng) {

            listViewEng = (ListView) findViewById(R.id.font_list);
            FontArrayAdapterEng fadapter = new FontArrayAdapterEng(MainActivity.this, fonteng);
            listViewEng.setAdapter(fadapter);
            listViewEng.setSelection(indexEn);

            listViewEng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
                    final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);

                    indexEn = listViewEng.getCheckedItemPosition();

                    // This is the same flow as the Persian list, but it uses the "fonteng/" asset
                    // folder and indexEn.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonteng/" + fonteng[position] + ".ttf");
                    if (stv != null) {


                        stv.setFontTypeface(typeface);
                        stv.setFontName("fonteng/" + fonteng[position] + ".ttf");
                        stv.measure(0, 0);
                        int width = stv.getMeasuredWidth();
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) stv.getLayoutParams();
                        int size = FrameLayout.LayoutParams.WRAP_CONTENT - width;
                        FrameLayout.LayoutParams cc = new FrameLayout.LayoutParams(size, size);
                        cc.gravity = params1.gravity;
                        stv.setLayoutParams(cc);
                    }
                }
            });
        } else if (layout == R.layout.layout_edit_text_size) {

            IndicatorSeekBar mSeekBar1 = (IndicatorSeekBar) findViewById(R.id.seekBar1);
            final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);

            if (stv != null) {
                float px = stv.getTextSize();

                // Converts pixels to scaled units. At a scaledDensity of 3.0, 48 px becomes 16.
                float dp = px / getResources().getDisplayMetrics().scaledDensity;

                // The upper limit of 200 is set only when a sticker exists, but the touch listener
                // below is attached in either case.
                mSeekBar1.setMax(200);

                mSeekBar1.setProgress(dp);

            }
            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // An OnTouchListener runs before the seek bar handles the event itself, so the
                    // progress read here is the value from before this touch. Returning false lets
                    // the bar still move.
                    stv.setTextSize(mSeekBar1.getProgressFloat());
                    return false;
                }
            });
        } else if (layout == R.layout.layout_edit_text_last) {
            EditText inputText = (EditText) findViewById(R.id.inputText);
            final StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
            if (stv != null) {
                // Fills the input with the selected sticker's current text.
                inputText.setText(stv.getText().toString());
            }

        } else if (layout == R.layout.layout_edit_logo) {

             // These views are looked up on the dialog, not on the activity. The done button below
             // uses the activity lookup.
             RelativeLayout lgButton = (RelativeLayout) dialog.findViewById(R.id.lgButton);
             RelativeLayout igButton = (RelativeLayout) dialog.findViewById(R.id.igButton);
             RelativeLayout tgButton = (RelativeLayout) dialog.findViewById(R.id.tgButton);

             ImageView lgImageView= (ImageView) dialog.findViewById(R.id.lgImageView);
             ImageView igImageView= (ImageView) dialog.findViewById(R.id.igImageView);
             ImageView tgImageView= (ImageView) dialog.findViewById(R.id.tgImageView);

             TextView lgTextView= (TextView) dialog.findViewById(R.id.lgTextView);
             TextView igTextView= (TextView) dialog.findViewById(R.id.igTextView);
             TextView tgTextView= (TextView) dialog.findViewById(R.id.tgTextView);

            ImageButton done=(ImageButton)findViewById(R.id.done);


            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            lgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The gallery chooser result comes back with request code 1001. The logo text,
                    // image and button all share this code.
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", 1001);
                }
            });

            igTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                  // The lookup comes after addNewSmiley(), so it uses iv_sticker_id as that call
                  // leaves it.
                  addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){
                        stv.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+stv.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the Instagram case, but with the Telegram drawable.
                    addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){
                        stv.setImageDrawable(getResources().getDrawable(R.drawable.telegram));

                    }
                    Log.e("link",""+stv.getImageUrl());
                    dialog.dismiss();
                }
            });

            lgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", 1001);
                }
            });
            igImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){

                        stv.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+stv.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){

                        stv.setImageDrawable(getResources().getDrawable(R.drawable.telegram));
                    }
                    Log.e("link",""+ stv.getImageUrl());

                    dialog.dismiss();
                }
            });
            lgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EasyImage.openChooserWithGallery(MainActivity.this, "انتخاب لوگو از", 1001);
                }
            });
            igButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){

                        stv.setImageDrawable(getResources().getDrawable(R.drawable.instagram));
                    }
                    Log.e("link",""+stv.getImageUrl());

                    dialog.dismiss();
                }
            });
            tgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addNewSmiley();

                    StickerImageView stv = (StickerImageView)canvas.findViewById(iv_sticker_id);
                    if(stv!=null){

                        stv.setImageDrawable(getResources().getDrawable(R.drawable.telegram));
                    }
                    Log.e("link",""+ stv.getImageUrl());

                    dialog.dismiss();
                }
            });


        } else if (layout == R.layout.layout_edit_shadow) {
            // Shadow dialog
            IndicatorSeekBar mSeekBarOut = (IndicatorSeekBar) findViewById(R.id.seekBarOut);
            Button shadowOutColor = (Button) findViewById(R.id.shadowOutColor);
            // Shadow strength runs from 0 to 25, and the sheet opens at the last stored value.
            mSeekBarOut.setMax(25);
            mSeekBarOut.setProgress(progOut);
            shadowOutColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    View v = cp.getDialogBaseLayout();
                    // Darkens the picker's base layout. The same palette and background are used
                    // by every picker in this class.
                    v.setBackgroundColor(Color.parseColor("#161819"));


                    // The fast-choose listener applies the color as soon as it is tapped. The
                    // palette has 28 fixed entries.
                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorCodeOut = color;

                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {

                                        // One value sets the blur radius, the x offset and the y
                                        // offset together. For example, 10 gives a blur of 10 and
                                        // an offset of 10 px right and 10 px down.
                                        stv.setShadowLayer(progOut, progOut, progOut, colorCodeOut);
                                    }


                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });
            mSeekBarOut.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progOut = mSeekBarOut.getProgress();

                        // The stored color is reused, so moving the bar keeps the last picked
                        // shadow color.
                        stv.setShadowLayer(progOut, progOut, progOut, colorCodeOut);
                    }
                    return false;
                }
            });


        } else if (layout == R.layout.layout_edit_color) {
            // color dialog
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Falls back to white when no "color_3" has been stored.
            int color_3 = sharedPrefs.getInt("color_3", Color.WHITE);


            mColorPickerView = (ColorPickerView) findViewById(R.id.colorpickerview__color_picker_view);
            mOldColorPanelView = (ColorPanelView) findViewById(R.id.colorpickerview__color_panel_old);
            mNewColorPanelView = (ColorPanelView) findViewById(R.id.colorpickerview__color_panel_new);

            ((LinearLayout) mOldColorPanelView.getParent()).setPadding(
                    mColorPickerView.getPaddingLeft(), 0,
                    mColorPickerView.getPaddingRight(), 0);

            mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    mNewColorPanelView.setColor(mColorPickerView.getColor());

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {

                        stv.setFontColor(mColorPickerView.getColor());


                    }
                }
            });


            // This runs after the listener is attached, and the true flag fires onColorChanged.
            // Opening the sheet therefore pushes the stored color onto the selected sticker right
            // away.
            mColorPickerView.setColor(color_3, true);
            // The old panel keeps the opening color for comparison, while the new panel follows
            // the picker.
            mOldColorPanelView.setColor(color_3);

        } else if (layout == R.layout.layout_edit_background) {
            final IndicatorSeekBar seekBarBackground = (IndicatorSeekBar) findViewById(R.id.seekBarBackground);


            // The range is 0 to 255, the full image alpha range. 255 is fully opaque.
            seekBarBackground.setMax(255);
            seekBarBackground.setMin(0);
            seekBarBackground.setProgress(mBgOpacity);

            final ImageButton done = (ImageButton) findViewById(R.id.done);
            ImageButton refresh = (ImageButton) findViewById(R.id.refresh);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh brings back full opacity and keeps the stored value, the bar and the
                    // image in step.
                    mBgOpacity =255;
                    seekBarBackground.setProgress(mBgOpacity);
                    mImageView.setImageAlpha(mBgOpacity);
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            seekBarBackground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The field is updated so the next opening of this sheet starts at the same
                    // opacity.
                    mBgOpacity = seekBarBackground.getProgress();
                    mImageView.setImageAlpha(seekBarBackground.getProgress());


                    return false;
                }
            });

        } else if (layout == R.layout.layout_edit_opacity) {
            // Opacity dialog
            final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBarAlpha);
            final TextView mCounter = (TextView) findViewById(R.id.counter);

            // Opacity is kept as a percentage from 0 to 100.
            mSeekBar.setMax(100);
            mSeekBar.setProgress(progOp);
            mCounter.setText("" + progOp);
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCounter.setText("" + mSeekBar.getProgress());
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // Progress is scaled to the range 0 to 1, so 40 becomes 0.4. The same
                        // fraction is stored on the sticker through setAlphaProject.
                        stv.setTextAlpha((mSeekBar.getProgressFloat() / 100));
                        stv.setAlphaProject((mSeekBar.getProgressFloat() / 100));
                    }
                    return false;
                }
            });
        } else if (layout == R.layout.light_dialog) {
            final SeekBar mSeekBar = (SeekBar) findViewById(R.id.seekBar);
            final TextView mCounter = (TextView) findViewById(R.id.counter);

            // The light sheet only updates its counter when a drag ends. It changes nothing on the
            // canvas.
            mSeekBar.setMax(50);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = mSeekBar.getProgress();
                    mCounter.setText("" + progress);
                }
            });
        }
//Stroke dialog
        else if (layout == R.layout.stroke_dialog) {

            final IndicatorSeekBar mSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBar1);
            final TextView mCounter = (TextView) findViewById(R.id.counter1);

            // The stroke color picker reapplies the stroke width that is currently stored.
            Button shadowColor = (Button) findViewById(R.id.shadowColor1);
            shadowColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    View v = cp.getDialogBaseLayout();
                    v.setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorCodeStroke = color;
                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {
                                        // A stroke width of 0 falls back to a stroke in the text's
                                        // own color. Any other width uses the picked color.
                                        if (progStroke != 0) {

                                            // The shadow is cleared before the stroke is set, so
                                            // stroke and outer shadow do not show together.
                                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());


                                            stv.setStroke(progStroke, colorCodeStroke);

                                        } else {
                                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                                            stv.setStroke(0, stv.getTextColor());
                                        }


                                    }


                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });

            // Stroke width runs from 0 to 50, and the sheet opens at the last stored width.
            mSeekBar.setMax(50);
            mSeekBar.setProgress(progStroke);
            mCounter.setText("" + progStroke);
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCounter.setText("" + mSeekBar.getProgress());
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // The width is stored only when a sticker is selected, so the next opening
                        // shows the width that was last applied.
                        progStroke = mSeekBar.getProgress();

                        if (progStroke != 0) {
                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                            stv.setStroke(progStroke, colorCodeStroke);


                        } else {
                            stv.setShadowLayer(0, 0, 0, stv.getTextColor());
                            stv.setStroke(0, stv.getTextColor());
                        }


                    }
                    return false;
                }
            });


        } else if (layout == R.layout.rotate_dialog) {
            //  rotate dialog
            SeekBar mSeekBar1 = (SeekBar) findViewById(R.id.seekBar1);
            SeekBar mSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
            SeekBar mSeekBar3 = (SeekBar) findViewById(R.id.seekBar3);


            // All three axes use 0 to 360 degrees.
            mSeekBar1.setMax(360);
            StickerTextView tv = (StickerTextView) canvas.findViewById(tv_sticker_id);
            if (tv != null) {

                // Starts from the sticker's real rotation, cut down to an int, so 45.7 shows as
                // 45. The stored value is used only when no sticker is selected.
                mSeekBar1.setProgress((int) tv.getRotation());
            } else {
                mSeekBar1.setProgress(progRotate1);
            }
            mSeekBar2.setMax(360);
            mSeekBar2.setProgress(progRotate2);
            mSeekBar3.setMax(360);
            mSeekBar3.setProgress(progRotate3);

            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate1 = mSeekBar1.getProgress();
                        stv.setRotation(progRotate1);
                    }
                    return false;
                }
            });
            mSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate2 = mSeekBar2.getProgress();
                        // Bar 2 rotates around the X axis and bar 3 around the Y axis. Each keeps
                        // its own stored value between openings.
                        stv.setRotationX(progRotate2);
                    }
                    return false;
                }
            });
            mSeekBar3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progRotate3 = mSeekBar3.getProgress();
                        stv.setRotationY(progRotate3);
                    }
                    return false;
                }
            });


        }
//gradient dialog
        else if (layout == R.layout.gradient_dialog) {


            SeekBar mSeekBar1 = (SeekBar) findViewById(R.id.seekBar1);
            SeekBar mSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
            SeekBar mSeekBar3 = (SeekBar) findViewById(R.id.seekBar3);

            Button fColor = (Button) findViewById(R.id.fColor);
            Button sColor = (Button) findViewById(R.id.sColor);


            // Each of the three gradient values runs from 0 to 300 and opens at its last stored
            // value.
            mSeekBar1.setMax(300);
            mSeekBar1.setProgress(progGradient1);
            mSeekBar2.setMax(300);
            mSeekBar2.setProgress(progGradient2);
            mSeekBar3.setMax(300);
            mSeekBar3.setProgress(progGradient3);
            fColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    View v = cp.getDialogBaseLayout();
                    v.setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    colorGradient1 = color;


                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {

                                        // Redraws the gradient with the stored values, even when
                                        // only one of the two colors has been picked so far.
                                        stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                                        // Re-sets the same text right after setGradient, as every
                                        // gradient path in this sheet does.
                                        stv.setText(stv.getText());
                                        // The Project setters copy the current gradient values and
                                        // colors onto the sticker alongside the drawn gradient.
                                        stv.setValueGradient1Project(progGradient1);
                                        stv.setValueGradient2Project(progGradient2);
                                        stv.setValueGradient3Project(progGradient3);
                                        stv.setColorGradient1Project(colorGradient1);
                                        stv.setColorGradient2Project(colorGradient2);


                                    }

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();


                }
            });

            sColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ColorPicker cp = new ColorPicker(MainActivity.this);
                    View v = cp.getDialogBaseLayout();
                    v.setBackgroundColor(Color.parseColor("#161819"));


                    cp.setColors(Color.BLACK, Color.DKGRAY, 0xff795548, 0xff9e9e9e, 0xff607d8b, Color.WHITE, Color.BLUE, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GREEN, 0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5, 0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50, 0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800, 0xffff5722)
                            .setTitle("")
                            .setOnFastChooseColorListener((new ColorPicker.OnFastChooseColorListener() {
                                @Override
                                public void setOnFastChooseColorListener(int position, int color) {
                                    // Same as the first color picker, but it sets the second
                                    // gradient color.
                                    colorGradient2 = color;

                                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                                    if (stv != null) {
                                        stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                                        stv.setText(stv.getText());
                                        stv.setValueGradient1Project(progGradient1);
                                        stv.setValueGradient2Project(progGradient2);
                                        stv.setValueGradient3Project(progGradient3);
                                        stv.setColorGradient1Project(colorGradient1);
                                        stv.setColorGradient2Project(colorGradient2);

                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            })).show();


                }
            });


            mSeekBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    // This is a second lookup of the same id, typed as StickerView.
                    StickerView stv1 = (StickerView) canvas.findViewById(tv_sticker_id);

                    if (stv != null) {

                        progGradient1 = mSeekBar1.getProgress();
                        // A color field still at 0 counts as not picked yet. In that case the
                        // first gradient color falls back to the text color, while the stored
                        // colors are saved unchanged.
                        if (colorGradient1 != 0 && colorGradient2 != 0) {


                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }

                    return false;
                }
            });
            mSeekBar2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progGradient2 = mSeekBar2.getProgress();
                        // Same rule as bar 1, with bar 2 updating the second value.
                        if (colorGradient1 != 0 && colorGradient2 != 0) {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }
                    return false;


                }
            });
            mSeekBar3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StickerTextView stv = (StickerTextView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        progGradient3 = mSeekBar3.getProgress();
                        // Same rule as bar 1, with bar 3 updating the third value.
                        if (colorGradient1 != 0 && colorGradient2 != 0) {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, colorGradient1, colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);

                        } else {
                            stv.setGradient(progGradient1, progGradient2, progGradient3, stv.getTextColor(), colorGradient2);
                            stv.setText(stv.getText());
                            stv.setValueGradient1Project(progGradient1);
                            stv.setValueGradient2Project(progGradient2);
                            stv.setValueGradient3Project(progGradient3);
                            stv.setColorGradient1Project(colorGradient1);
                            stv.setColorGradient2Project(colorGradient2);
                        }
                    }
                    return false;
                }
            });


        }

        //position dialog
        else if (layout == R.layout.position_dialog) {
            final ImageButton right = (ImageButton) findViewById(R.id.right);
            ImageButton left = (ImageButton) findViewById(R.id.left);
            ImageButton top = (ImageButton) findViewById(R.id.top);
            ImageButton down = (ImageButton) findViewById(R.id.down);


            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        // Each tap moves the text sticker 5 px. X grows to the right and Y grows
                        // downward, so "top" subtracts and "down" adds.
                        float value = stv.getX() + 5;
                        stv.setX(value);
                    }
                }

            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        float value = stv.getX() - 5;
                        stv.setX(value);
                    }
                }
            });
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        float value = stv.getY() - 5;
                        stv.setY(value);
                    }
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(tv_sticker_id);
                    if (stv != null) {
                        float value = stv.getY() + 5;
                        stv.setY(value);
                    }
                }
            });

        } else if (layout == R.layout.position_logo_dialog) {
            // Same arrow controls as the text position sheet, but they move the logo sticker found
            // by iv_sticker_id.
            final ImageButton right = (ImageButton) findViewById(R.id.right);
            ImageButton left = (ImageButton) findViewById(R.id.left);
            ImageButton top = (ImageButton) findViewById(R.id.top);
            ImageButton down = (ImageButton) findViewById(R.id.down);

            // Closes this sheet only. Moves already made stay in place.
            ImageButton done=(ImageButton)findViewById(R.id.done);


            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        float value = stv.getX() + 5;
                        stv.setX(value);
                    }
                }

            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        float value = stv.getX() - 5;
                        stv.setX(value);
                    }
                }
            });
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        float value = stv.getY() - 5;
                        stv.setY(value);
                    }
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerView stv = (StickerView) canvas.findViewById(iv_sticker_id);
                    if (stv != null) {
                        float value = stv.getY() + 5;
                        stv.setY(value);
                    }
                }
            });

        }


    }

}

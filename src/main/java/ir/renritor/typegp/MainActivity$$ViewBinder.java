package ir.renritor.typegp;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ir.renritor.typegp.util.ScaleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    private View choosePhotoView;

    private View bgButtonView;

    private View textButtonView;

    private View backgroundButtonView;

    private View stickerButtonView;

    private View opacityButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.editButton = finder.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", RelativeLayout.class);
      target.editTxtButton = finder.findRequiredViewAsType(source, R.id.editTxtButton, "field 'editTxtButton'", RelativeLayout.class);
      target.sizeButton = finder.findRequiredViewAsType(source, R.id.sizeButton, "field 'sizeButton'", RelativeLayout.class);
      target.fontButton = finder.findRequiredViewAsType(source, R.id.fontButton, "field 'fontButton'", RelativeLayout.class);
      target.fontEngButton = finder.findRequiredViewAsType(source, R.id.fontEngButton, "field 'fontEngButton'", RelativeLayout.class);
      target.colorButton = finder.findRequiredViewAsType(source, R.id.colorButton, "field 'colorButton'", RelativeLayout.class);
      target.shadowButton = finder.findRequiredViewAsType(source, R.id.shadowButton, "field 'shadowButton'", RelativeLayout.class);
      target.justButton = finder.findRequiredViewAsType(source, R.id.justButton, "field 'justButton'", RelativeLayout.class);
      target.opacityButton = finder.findRequiredViewAsType(source, R.id.opacityButton, "field 'opacityButton'", RelativeLayout.class);
      target.logoButton = finder.findRequiredViewAsType(source, R.id.logoButton, "field 'logoButton'", RelativeLayout.class);
      target.copyButton = finder.findRequiredViewAsType(source, R.id.copyTxtButton, "field 'copyButton'", RelativeLayout.class);
      target.detectButton = finder.findRequiredViewAsType(source, R.id.detectButton, "field 'detectButton'", RelativeLayout.class);
      target.detectColor = finder.findRequiredViewAsType(source, R.id.detectColor, "field 'detectColor'", RelativeLayout.class);
      target.imageFontButton = finder.findRequiredViewAsType(source, R.id.imageFontButton, "field 'imageFontButton'", RelativeLayout.class);
      target.efButton = finder.findRequiredViewAsType(source, R.id.efButton, "field 'efButton'", RelativeLayout.class);
      target.frameButton = finder.findRequiredViewAsType(source, R.id.frameButton, "field 'frameButton'", RelativeLayout.class);
      target.storkeButton = finder.findRequiredViewAsType(source, R.id.storkeButton, "field 'storkeButton'", RelativeLayout.class);
      target.rotatetButton = finder.findRequiredViewAsType(source, R.id.rotatetButton, "field 'rotatetButton'", RelativeLayout.class);
      target.positionButton = finder.findRequiredViewAsType(source, R.id.positionButton, "field 'positionButton'", RelativeLayout.class);
      target.positionLogoButton = finder.findRequiredViewAsType(source, R.id.positionLogoButton, "field 'positionLogoButton'", RelativeLayout.class);
      target.selectSave = finder.findRequiredViewAsType(source, R.id.action_save, "field 'selectSave'", RelativeLayout.class);
      target.msgButton = finder.findRequiredViewAsType(source, R.id.msgButton, "field 'msgButton'", RelativeLayout.class);
      target._thumbnails = finder.findRequiredViewAsType(source, R.id.thumbnails, "field '_thumbnails'", LinearLayout.class);
      target.hScrollBar = finder.findRequiredViewAsType(source, R.id.hScrollBar, "field 'hScrollBar'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.choose_photo, "field 'choose_photo' and method 'onChooseBGClick'");
      target.choose_photo = finder.castView(view, R.id.choose_photo, "field 'choose_photo'");
      choosePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseBGClick();
        }
      });
      target.brightness_filter = finder.findRequiredViewAsType(source, R.id.brightness_filter, "field 'brightness_filter'", RelativeLayout.class);
      target.saturation_filter = finder.findRequiredViewAsType(source, R.id.saturation_filter, "field 'saturation_filter'", RelativeLayout.class);
      target.paintButton = finder.findRequiredViewAsType(source, R.id.paintButton, "field 'paintButton'", RelativeLayout.class);
      target.paintLayout = finder.findRequiredViewAsType(source, R.id.paintLayout, "field 'paintLayout'", RelativeLayout.class);
      target.next = finder.findRequiredViewAsType(source, R.id.nextef, "field 'next'", ImageView.class);
      view = finder.findRequiredView(source, R.id.bgButton, "field 'bgButton' and method 'onEditBGClick'");
      target.bgButton = finder.castView(view, R.id.bgButton, "field 'bgButton'");
      bgButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onEditBGClick();
        }
      });
      view = finder.findRequiredView(source, R.id.text, "field 'textButton' and method 'onTextClick'");
      target.textButton = finder.castView(view, R.id.text, "field 'textButton'");
      textButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTextClick();
        }
      });
      view = finder.findRequiredView(source, R.id.background, "field 'backgroundButton' and method 'onBackgroundClick'");
      target.backgroundButton = finder.castView(view, R.id.background, "field 'backgroundButton'");
      backgroundButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackgroundClick();
        }
      });
      view = finder.findRequiredView(source, R.id.sticker, "field 'stickerButton' and method 'onStickerClick'");
      target.stickerButton = finder.castView(view, R.id.sticker, "field 'stickerButton'");
      stickerButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onStickerClick();
        }
      });
      target.line1 = finder.findRequiredViewAsType(source, R.id.line1, "field 'line1'", LinearLayout.class);
      target.line2 = finder.findRequiredViewAsType(source, R.id.line2, "field 'line2'", LinearLayout.class);
      target.line3 = finder.findRequiredViewAsType(source, R.id.line3, "field 'line3'", LinearLayout.class);
      target.footer = finder.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
      target.txt_option = finder.findRequiredViewAsType(source, R.id.txt_option, "field 'txt_option'", HorizontalScrollView.class);
      target.bg_option = finder.findRequiredViewAsType(source, R.id.bg_option, "field 'bg_option'", HorizontalScrollView.class);
      target.vip_btn = finder.findRequiredViewAsType(source, R.id.vip_btn, "field 'vip_btn'", Button.class);
      target.project = finder.findRequiredViewAsType(source, R.id.project, "field 'project'", Button.class);
      target.cancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
      target.selectColor = finder.findRequiredViewAsType(source, R.id.selectColor, "field 'selectColor'", Button.class);
      target.colorDetect = finder.findRequiredViewAsType(source, R.id.colorDetect, "field 'colorDetect'", TextView.class);
      target.txtDetect = finder.findRequiredViewAsType(source, R.id.txtDetect, "field 'txtDetect'", TextView.class);
      target.sticker_option = finder.findRequiredViewAsType(source, R.id.sticker_option, "field 'sticker_option'", HorizontalScrollView.class);
      target.loadingProgress = finder.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
      target.fullCanvas = finder.findRequiredViewAsType(source, R.id.fullCanvas, "field 'fullCanvas'", ZoomView.class);
      target.mImageView = finder.findRequiredViewAsType(source, R.id.placeImage, "field 'mImageView'", ScaleImageView.class);
      target.vip = finder.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
      target.projectimg = finder.findRequiredViewAsType(source, R.id.projectimg, "field 'projectimg'", ImageView.class);
      view = finder.findRequiredView(source, R.id.action_bg_opacity, "method 'onBackgroundOpacity'");
      opacityButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackgroundOpacity();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.editButton = null;
      target.editTxtButton = null;
      target.sizeButton = null;
      target.fontButton = null;
      target.fontEngButton = null;
      target.colorButton = null;
      target.shadowButton = null;
      target.justButton = null;
      target.opacityButton = null;
      target.logoButton = null;
      target.copyButton = null;
      target.detectButton = null;
      target.detectColor = null;
      target.imageFontButton = null;
      target.efButton = null;
      target.frameButton = null;
      target.storkeButton = null;
      target.rotatetButton = null;
      target.positionButton = null;
      target.positionLogoButton = null;
      target.selectSave = null;
      target.msgButton = null;
      target._thumbnails = null;
      target.hScrollBar = null;
      target.choose_photo = null;
      target.brightness_filter = null;
      target.saturation_filter = null;
      target.paintButton = null;
      target.paintLayout = null;
      target.next = null;
      target.bgButton = null;
      target.textButton = null;
      target.backgroundButton = null;
      target.stickerButton = null;
      target.line1 = null;
      target.line2 = null;
      target.line3 = null;
      target.footer = null;
      target.txt_option = null;
      target.bg_option = null;
      target.vip_btn = null;
      target.project = null;
      target.cancel = null;
      target.selectColor = null;
      target.colorDetect = null;
      target.txtDetect = null;
      target.sticker_option = null;
      target.loadingProgress = null;
      target.fullCanvas = null;
      target.mImageView = null;
      target.vip = null;
      target.projectimg = null;

      choosePhotoView.setOnClickListener(null);
      choosePhotoView = null;
      bgButtonView.setOnClickListener(null);
      bgButtonView = null;
      textButtonView.setOnClickListener(null);
      textButtonView = null;
      backgroundButtonView.setOnClickListener(null);
      backgroundButtonView = null;
      stickerButtonView.setOnClickListener(null);
      stickerButtonView = null;
      opacityButtonView.setOnClickListener(null);
      opacityButtonView = null;

      this.target = null;
    }
  }
}

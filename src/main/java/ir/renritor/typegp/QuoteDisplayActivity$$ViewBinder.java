/*
 * Wires a QuoteDisplayActivity to its layout: bind returns an InnerUnbinder whose constructor
 * looks up three required views for the activity's fields, then attaches debounced click listeners
 * to three more views that call onShareQuote, onDeleteQuote and onBack. unbind undoes all of it
 * and may run only once per binding.
 */
package ir.renritor.typegp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ir.renritor.typegp.util.ScaleImageView;

public class QuoteDisplayActivity$$ViewBinder<T extends QuoteDisplayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the three clickable views so unbind can detach their listeners later; the target field
   * also serves as the flag that the binding is still live.
   */
  protected static class InnerUnbinder<T extends QuoteDisplayActivity> implements Unbinder {
    protected T target;

    private View view2131296290;

    private View view2131296281;

    private View view2131296305;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is absent or the view has another type, and the
      // quoted text names the field in that error.
      target.placeImage = finder.findRequiredViewAsType(source, R.id.placeImage, "field 'placeImage'", ScaleImageView.class);
      target.canvas = finder.findRequiredViewAsType(source, R.id.canvas, "field 'canvas'", FrameLayout.class);
      target.loadingProgress = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'loadingProgress'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.action_share, "method 'onShareQuote'");
      view2131296290 = view;
      // The debounced listener drops taps that arrive while an earlier tap is still being handled,
      // so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareQuote();
        }
      });
      view = finder.findRequiredView(source, R.id.action_delete, "method 'onDeleteQuote'");
      view2131296281 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDeleteQuote();
        }
      });
      view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
      view2131296305 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call lands here because the first one set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.placeImage = null;
      target.canvas = null;
      target.loadingProgress = null;

      view2131296290.setOnClickListener(null);
      view2131296290 = null;
      view2131296281.setOnClickListener(null);
      view2131296281 = null;
      view2131296305.setOnClickListener(null);
      view2131296305 = null;

      // Clearing target last marks this binder as spent for the check at the top.
      this.target = null;
    }
  }
}

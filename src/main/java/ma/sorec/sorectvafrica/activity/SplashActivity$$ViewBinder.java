/*
 * Binds the splash activity's progress bar field to the layout view with id indicator, failing
 * during bind if that view is missing, and nulls the field on unbind.
 */
package ma.sorec.sorectvafrica.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ma.sorec.sorectvafrica.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mIndicator = null;
  }
}

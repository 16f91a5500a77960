/*
 * Connects the player activity's three view fields to the layout views with ids player_video,
 * player_loading and close, and clears them again on unbind. bind looks up each view as required,
 * so a missing id fails there with the quoted field name, and casts it to the field's declared
 * type.
 */
package ma.sorec.sorectvafrica.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;

import ma.sorec.sorectvafrica.R;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_video, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.player_video, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.player_loading, "field 'playerLoading'");
    target.playerLoading = finder.castView(view, R.id.player_loading, "field 'playerLoading'");
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.close, "field 'closeButton'");
  }

  @Override public void unbind(T target) {
    target.playerView = null;
    target.playerLoading = null;
    target.closeButton = null;
  }
}

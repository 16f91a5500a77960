/*
 * Plays one live stream full screen in a VideoView and closes the activity when playback ends or
 * the user leaves. onCreate binds the views, logs a screen event to Firebase Analytics, wires the
 * prepared, completion and error listeners and then sets the stream path. onPrepared hides the
 * spinner and starts playback, and each reported video size resizes the view. release stops
 * playback and hides the controller, and is reached from the close button, back, surface teardown
 * and onDestroy.
 */
package ma.sorec.sorectvafrica.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import ma.sorec.sorectvafrica.R;
import ma.sorec.sorectvafrica.conf.Constants;
import ma.sorec.sorectvafrica.util.Utils;

public class PlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {

	public static final String TAG = PlayerActivity.class.getSimpleName();
	ImageButton closeButton;
	private FirebaseAnalytics mFirebaseAnalytics;
	ProgressBar playerLoading;
	VideoView playerView;
	private SurfaceHolder playerHolder;
	/**
	 * Both dimensions start at 1 so the ratio maths in setFitToFillAspectRatio never divides by
	 * zero before the first size report; at 1 by 1 it sizes a square to the screen height.
	 */
	private int videoHeight = 1;
	private String urlVideo;
	private MediaController vidControl;
	private int videoWidth = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity);
		// Must run before any use of playerView, playerLoading or closeButton, which are only
		// assigned here.
		ButterKnife.bind(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("Screen", "PlayerActivity");
		this.mFirebaseAnalytics.logEvent("select_content", bundle);
		this.urlVideo = Constants.SORECTV_STREAMING_URL;
		this.vidControl = new MediaController(this);
		this.vidControl.setAnchorView(this.playerView);
		this.playerView.setMediaController(this.vidControl);
		this.playerHolder = this.playerView.getHolder();
		this.playerHolder.addCallback(this);
		this.playerView.setOnCompletionListener(this);
		this.playerView.setOnPreparedListener(this);
		this.playerView.setMediaController(null);
		setErrorListener();
		// Set last so the listeners above are already registered when preparation starts.
		this.playerView.setVideoPath(this.urlVideo);
		goImmersive();
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PlayerActivity.this.release();
				PlayerActivity.this.finish();
			}
		});
	}

	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	public void onBackPressed() {
		Log.d(TAG, "onBackPressed Called");
		release();
		finish();
	}

	private void setErrorListener() {
		this.playerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// Only extra is compared with the error constants; what is logged only when none
				// of them matches.
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					Log.e(getClass().getName(), "MEDIA ERROR");
				} else if (extra == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
					Log.e(getClass().getName(), "SERVER DIED ERROR");
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					Log.e(getClass().getName(), "MEDIA UNSUPPORTED");
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
					Log.e(getClass().getName(), "MEDIA ERROR UNKOWN");
				} else if (extra == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
					Log.e(getClass().getName(), "NOT VALID PROGRESSIVE PLAYBACK");
				} else {
					Log.e(getClass().getName(), String.valueOf(what));
					Log.e(getClass().getName(), String.valueOf(extra));
					Log.e(getClass().getName(), "ERROR UNKNOWN!");
				}
				// Resets the player, then returns false so VideoView carries on with its own error
				// handling instead of treating the error as consumed.
				mediaPlayer.reset();
				return false;
			}
		});
	}

	/**
	 * Reached from several paths, possibly more than once for one activity; the null checks cover
	 * calls where the view or controller was never set.
	 */
	void release() {
		if (this.playerView != null) {
			this.playerView.stopPlayback();
		}
		if (this.vidControl != null) {
			this.vidControl.hide();
		}
	}

	protected void onPause() {
		if (this.vidControl != null) {
			this.vidControl.hide();
		}
		super.onPause();
	}

	public void onPrepared(MediaPlayer mediaPlayer) {
		this.playerLoading.setVisibility(View.GONE);
		if (mediaPlayer != null) {
			// The size listener is attached to the prepared player before start so later size
			// reports reach setFitToFillAspectRatio.
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		release();
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.stop();
		finish();
	}

	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		setFitToFillAspectRatio();
	}

	private void setFitToFillAspectRatio() {
		if (this.playerView != null) {
			float width = Utils.getScreenWidth(this);
			float height = Utils.getScreenHeight(this) + Utils.dpToPx(this, 50);
			ViewGroup.LayoutParams params = this.playerView.getLayoutParams();
			// Wider-than-tall video fills the screen width and scales the height, e.g. 1920x1080
			// on a 1080-pixel-wide screen gives 1080 by 1080*1080/1920 = 607. Otherwise the height
			// is the screen height plus 50dp in pixels and the width follows, e.g. 720x1280 at a
			// 2000-pixel height gives 720*2000/1280 = 1125.
			if (videoWidth > videoHeight) {
				params.width = (int) width;
				params.height = (int) (this.videoHeight * width / this.videoWidth);
			} else {
				params.width = (int) (this.videoWidth * height / this.videoHeight);
				params.height = (int) height;
			}
			this.playerView.setLayoutParams(params);
		}
	}

	/**
	 * Recomputes the layout when the activity handles a configuration change itself, since screen
	 * width and height can swap on rotation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setFitToFillAspectRatio();
	}

	protected void onResume() {
		super.onResume();
		goImmersive();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			goImmersive();
		}
	}

	/**
	 * Called on create, resume and regained focus because the system can show the bars again while
	 * the activity is paused or another window has focus. Before Jelly Bean only the window
	 * fullscreen flags are set; later versions get the sticky immersive flags on the decor view.
	 */
	private void goImmersive() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			return;
		}
		// Hide status and navigation bars in sticky immersive full-screen mode
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}

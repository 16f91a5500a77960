/*
 * Shows a splash screen for four seconds while its progress bar animates from 0 to 100, then opens
 * the player activity and finishes itself. A Handler posts the delayed switch and onDestroy
 * removes it, so leaving the splash early does not launch the player.
 */
package ma.sorec.sorectvafrica.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import ma.sorec.sorectvafrica.R;

public class SplashActivity extends AppCompatActivity {

    protected ProgressBar mIndicator;
    private Runnable finalizer;
    private Handler handler = new Handler();

    public static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mIndicator.setVisibility(View.INVISIBLE);
        animateProgressBar();

        finalizer = new Runnable() {
            @Override
            public void run() {
               openPlayer();
            }
        };
        // The 4000 ms delay equals the animator duration, so the bar reaches 100 as the player
        // opens.
        handler.postDelayed(finalizer, 4000);

    }

    private void animateProgressBar() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(4000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                mIndicator.setProgress(animatedValue);
            }
        });
        animator.start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        handler.removeCallbacks(finalizer);
    }


    private void openPlayer(){
        mIndicator.setVisibility(View.INVISIBLE);
        Intent i = new Intent(getBaseContext(), PlayerActivity.class);
        startActivity(i);
        // Finishing takes the splash out of the task, so back from the player does not return
        // here.
        finish();
    }

}

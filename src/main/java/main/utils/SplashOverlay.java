/*
 * Lays a full-screen splash image over an activity's content and later hides it. It is a singleton
 * tied to the first activity passed in; later getInstance calls ignore their argument. show adds
 * the view once, guarded by shown, and hide only sets it to GONE, leaving it attached.
 */
package main.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rummy.op34.R;

public class SplashOverlay {
    private static SplashOverlay instance;
    private final Activity activity;
    private ImageView splashView;

    /**
     * Set by show right after the runnable is posted, so a second show call returns early even
     * before the view has been added.
     */
    public Boolean shown = false;

    private SplashOverlay(Activity activity) {
        this.activity = activity;
        createSplashView();
    }
    public static SplashOverlay getInstance(Activity activity) {
        if (instance == null) {
            instance = new SplashOverlay(activity);
        }
        return instance;
    }

    public void createSplashView() {
        if (splashView == null) {
            splashView = new ImageView(activity);
            splashView.setImageResource(R.drawable.splash);
        }
    }

    public void show() {
        if(shown)return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView != null) {
                    splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    activity.addContentView(splashView, new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT));
                }
            }
        });
        shown = true;
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                }
            }
        });
    }
}

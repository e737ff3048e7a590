/*
 * Hosts the bottom navigation and loads the park list at start. On Android 12 and newer it
 * initializes at once. On older versions the compat splash stays up while keepSplash is true, a
 * one-second timer clears that flag, and the exit listener then removes the splash view and
 * initializes. Initialization prepares DataManager's preferences, builds the Retrofit service,
 * wires the navigation and fetches parks. Both fetch outcomes store a list under "lastParks" and
 * then show the home fragment.
 */
package com.telmelor.telmelor;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.core.splashscreen.SplashScreen;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmelor.telmelor.data.RAApiService;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.data.network.RestDataSource;
import com.telmelor.telmelor.ui.base.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements SplashScreen.OnExitAnimationListener {
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    RAApiService apiInterface;

    private boolean finish = false;
    private int minSize = 1;

    private int size = 0;

    LottieAnimationView animation;
    TextView textAnimation;

    /**
     * Written on the timer thread and read by the splash condition on the main thread, hence
     * volatile.
     */
    private volatile boolean keepSplash = true;
    private Timer timer;

    @Override
    protected int getContentViewResource() { return R.layout.activity_main; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The compat splash library requires this call before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            initMain();
        } else {
            // The splash stays on screen while this returns true.
            splashScreen.setKeepOnScreenCondition(() -> keepSplash);
            startSplash();
            splashScreen.setOnExitAnimationListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { //Clear the bundle
        super.onSaveInstanceState(outState);
        // Clearing after super has written into it drops the view and fragment state saved there.
        outState.clear();
    }

    // Called when the splash screen should be removed.
    @Override
    public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
        // Runs only on the pre-Android 12 path, where this listener was registered.
        splashScreenViewProvider.remove();
        initMain();
    }

    private void startSplash() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread after one second; the splash condition sees false
                // on its next check.
                keepSplash = false;
                // One task only: its thread ends with it.
                timer.cancel();
            }
        };

        timer = new Timer();
        timer.schedule(task, 1000L);
    }

    private void initMain() {
        animation = findViewById(R.id.animation);
        textAnimation = findViewById(R.id.animationText);

        // Must come before getParks, whose callbacks write preferences through DataManager.
        DataManager.getInstance().initSharedPreferences(this);

        apiInterface = RestDataSource.getClient().create(RAApiService.class);

        setSupportActionBar(findViewById(R.id.appbar));

        // Needs the layout set above; the binding throws if bottom_navigation is missing.
        ButterKnife.bind(this);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each tab replaces the content frame and clears the back stack; returning true
                // marks the tab as selected.
                switch (item.getItemId()) {
                    case R.id.action_home:
                        Navigator.goToHomeFragment(getSupportFragmentManager(), true);
                        break;
                    case R.id.action_map:
                        Navigator.goToMapFragment(getSupportFragmentManager(), true);
                        break;
                    case R.id.action_about:
                        Navigator.goToAboutUsFragment(getSupportFragmentManager(), true);
                        break;
                }
                return true;
            }
        });

        getParks();
    }

    private void getParks() {
        showLoader();

        minSize = 0;
        Call<List<Park>> call = apiInterface.getParks();
        // Retrofit runs the call off the main thread and delivers these callbacks on the main
        // thread on Android.
        call.enqueue(new Callback<List<Park>>() {
            @Override
            public void onResponse(Call<List<Park>> call, Response<List<Park>> response) {
                if (response.body() != null) {
                    // Stored first because checkNewItems reads "lastParks" back through
                    // getLastParkList.
                    DataManager.getInstance().setList("lastParks", response.body());
                    DataManager.getInstance().checkNewItems();
                    Navigator.goToHomeFragment(getSupportFragmentManager(), true);

                    hideLoader();
                } else {
                    // An error reply has no body: it ends like a failed call.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<Park>> call, Throwable t) {
                // Without fresh data, the stored list is copied to "lastParks". If nothing is
                // stored yet, getNewParkList first fills storage from the bundled parks.
                DataManager.getInstance().setList("lastParks",DataManager.getInstance().getNewParkList());
                hideLoader();
                Navigator.goToHomeFragment(getSupportFragmentManager(), true);
            }
        });
    }

    public void showLoader() {
        // The views stay null until initMain finds them, and findViewById gives null if the layout
        // lacks them; textAnimation is expected to be present whenever animation is.
        if (animation != null) {
            textAnimation.setVisibility(View.VISIBLE);
            animation.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoader() {
        if (animation != null) {
            textAnimation.setVisibility(View.GONE);
            animation.setVisibility(View.GONE);
        }
    }
}

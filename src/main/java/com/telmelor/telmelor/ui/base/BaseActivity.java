/*
 * Gives activities a shared base: each subclass supplies a layout resource, which onCreate sets as
 * the content view. A back press is first offered to the BaseFragment instances held by the
 * support fragment manager, and the default back behaviour runs only if none of them consumes it.
 * Up navigation goes through that same back logic, while the home menu item finishes the activity
 * directly.
 */
package com.telmelor.telmelor.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract int getContentViewResource();

    ViewGroup vgContent;
    public View getActivityContentView() {
        return vgContent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResource());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();
        boolean callSuper = true;
        // Only the first fragment that handles the back press is asked.
        if (list != null)
            for (Fragment f : list)
                if (f instanceof BaseFragment)
                    if (callSuper && ((BaseFragment) f).onBackPressed())
                        callSuper = false;

        // This is reached when the list is null or empty, or when every BaseFragment returned
        // false.
        if (callSuper) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing Up through onBackPressed lets fragments intercept it; returning true reports the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // The home item finishes the activity at once and skips the fragment back-press chain that
        // onSupportNavigateUp uses.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

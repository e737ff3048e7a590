/*
 * Gives fragments a shared base: a subclass names its layout, onCreateView inflates it, and
 * onActivityCreated then binds the annotated view fields with ButterKnife. It also offers loader
 * helpers that go through the hosting MainActivity, a back-press hook for BaseActivity, and paths
 * inside the app's files directory.
 */
package com.telmelor.telmelor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.MainActivity;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {

    protected abstract int getContentViewResource();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        // Without a container no view is inflated, so the fragment has no view of its own.
        if (container == null) {
            return null;
        }
        // Passing the container supplies its layout params, and false leaves attaching the view to
        // the fragment manager.
        return inflater.inflate(getContentViewResource(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass @BindView fields are usable only after their override has called
        // super.onActivityCreated.
        ButterKnife.bind(this, getView());
    }

    /**
     * Both loader helpers cast the host to MainActivity, so any other host activity causes a
     * ClassCastException.
     */
    protected void showLoader() {
        ((MainActivity) requireActivity()).showLoader();
    }

    protected void hideLoader() {
        ((MainActivity) requireActivity()).hideLoader();
    }

    /**
     * Returning true consumes the press: BaseActivity then asks no further fragments and skips the
     * default back handling.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * If the files directory is /x/files, this returns /x/files/ExtractLoc; when detached,
     * getContext() is null and requireNonNull throws.
     */
    protected String getPath() {
        return Objects.requireNonNull(getContext()).getFilesDir().getAbsolutePath() + "/ExtractLoc";
    }

    /**
     * This is the same ExtractLoc folder plus the file name new_arab.gpx.
     */
    protected String getGPXPath() {
        return Objects.requireNonNull(getContext()).getFilesDir().getAbsolutePath() + "/ExtractLoc/new_arab" + ".gpx";
    }

    @Override
    public void onResume() {
        AppLog.d(getClass().getSimpleName(), "onResume()");
        super.onResume();
    }

}

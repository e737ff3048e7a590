/*
 * Shows DataManager's park list and routes a tapped park to its item list. If DataManager says the
 * park needs a download, the user is asked first. Yes fetches the park's manifest (getParkByUrl),
 * swaps the new record into DataManager, then downloads and unzips its assets (saveImages) before
 * navigating. The tapped park's id is kept in the bundle field between the tap and the
 * asynchronous callbacks that read it. The list is hidden while this runs and shown again on every
 * exit path. Tapping a park image passes the drawable through DataManager and opens ImageActivity.
 */
package com.telmelor.telmelor.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.ImageActivity;
import com.telmelor.telmelor.Navigator;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.RAApiService;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.data.network.RestDataSource;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileDownloadService;
import com.telmelor.telmelor.utils.FileUtils;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    /**
     * Created in onActivityCreated over DataManager's new park list and the directory from
     * getPath().
     */
    private ParkAdapter mAdapter;
    @BindView(R.id.parkList)
    RecyclerView parkList;
    /**
     * Built in onActivityCreated, so getParkByUrl can only run after that point; the dialog that
     * calls it is reachable only from the adapter set up there.
     */
    RAApiService apiInterface;

    /**
     * Holds the id of the most recently tapped park under key "park". It is null until the first
     * tap and is overwritten on each tap. Both download callbacks in saveImages navigate with
     * whatever it holds when they fire.
     */
    private Bundle bundle = null;

    /**
     * Fetches the latest park record and swaps it into DataManager's list by id. On success, the
     * loader is hidden by the asset download this starts, not here; an error reply or a park that
     * is not in the list ends like a failure. Nothing is done once the screen has been left.
     */
    private void getParkByUrl(String url) {
        showLoader();
        apiInterface.getPark(url).enqueue(new Callback<Park>() {
            @Override
            public void onResponse(Call<Park> call, Response<Park> response) {
                // A reply that arrives after the fragment is detached is dropped, because the UI
                // and requireContext calls below need an activity.
                if (getActivity() == null) return;
                boolean found = false;
                if (response.body() != null) {
                    Park park = response.body();
                    List<Park> parkList = DataManager.getInstance().getNewParkList();
                    int i = 0;
                    for (Park p : parkList){
                        // Ids are compared as int values rather than as Integer references, so two
                        // separate objects with id 7 still match.
                        if(p.getId().intValue() == park.getId().intValue()){
                            found = true;
                            // Replaces the element at the same index without changing the list's
                            // size, so the for-each loop keeps iterating safely.
                            parkList.set(i, park);
                            // replace new list
                            DataManager.getInstance().setList("getParks", parkList);
                            // Called once for each matching entry; the loader stays up until this
                            // download's callback hides it.
                            saveImages(park.getAssetsDownloadUrl());
                        }
                        i++;
                    }
                }
                // An empty body or an id not in the list takes the failure path with a null
                // Throwable, which only restores the list and hides the loader.
                if (!found) onFailure(call, null);
            }
            @Override
            public void onFailure(Call<Park> call, Throwable t) {
                if (getActivity() == null) return;
                // Undoes the GONE set by the dialog's yes button.
                parkList.setVisibility(View.VISIBLE);
                hideLoader();
            }
        });
    }
    private void initToolbar() {
        // Needs the host to be an AppCompatActivity whose layout contains R.id.appbar; called from
        // onActivityCreated, when the activity is attached.
        Toolbar toolbar = getActivity().findViewById(R.id.appbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Inicio");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
    /**
     * Downloads the archive to "sample_download" and unzips it into "ExtractLoc", keeping the zip.
     * Completion and failure both hide the loader and open the item list for the id in bundle,
     * unless the screen has been left meanwhile; leaving it hides the loader.
     */
    private void saveImages(String url){
        String outputPath = FileUtils.getDataDir(requireContext()).getAbsolutePath();
        // The archive is saved as "sample_download" in the app data directory, and the same name
        // is reused for every park.
        String filePathDownloaded = new File(outputPath, "sample_download").getAbsolutePath();
        String fileUnzippedLoc = FileUtils.getDataDir(requireContext(), "ExtractLoc").getAbsolutePath();
        FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(url, filePathDownloaded);
        request.setRequiresUnzip(true);
        request.setDeleteZipAfterExtract(false);
        request.setUnzipAtFilePath(fileUnzippedLoc);
        // The listener's callbacks decide where the user goes next; the started and progress
        // callbacks do nothing.
        FileDownloadService.FileDownloader downloader = FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadCompleted() {
                if (getActivity() == null) return;
                hideLoader();
                // Opens the item list for the park id saved in the bundle field when the park was
                // tapped.
                Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(), bundle, false);
                parkList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownloadFailed() {
                if (getActivity() == null) return;
                hideLoader();
                // A failed download still opens the item list, so the user is not left on a hidden
                // list.
                Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(), bundle, false);
                parkList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDownloadProgress(int currentProgress) {
            }
        });

        // finally start the download
        downloader.download(requireContext());
    }
    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_parks;
    }
    public void initializeRecyclerView() {
        // Tells the RecyclerView that item changes do not alter its own size.
        parkList.setHasFixedSize(true);
        parkList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the Retrofit service that getParkByUrl uses.
        apiInterface = RestDataSource.getClient().create(RAApiService.class);
        initToolbar();
        initializeRecyclerView();
        mAdapter = new ParkAdapter(getActivity(), DataManager.getInstance().getNewParkList(), getPath());
        mAdapter.setOnClickListener(new ParkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Park park) {
                AppLog.e("PostFragment", "onClick on position " + park.getName());
                // A fresh bundle per tap carries only the park id under "park", which the item
                // list screen receives.
                Bundle bundle = new Bundle();
                bundle.putInt("park", park.getId());
                AppLog.e("PostFragment", "Buffer size: " + DataManager.getBundleSizeInBytes(bundle));
                // Qualified because the local variable of the same name shadows the field.
                HomeFragment.this.bundle = bundle;

                // Parks that need no download go straight to their item list in the else branch.
                if(DataManager.getInstance().parkShouldDownload(park)) {

                    View titleView = getLayoutInflater().inflate(R.layout.dialog_title, null);
                    View dialogView = getLayoutInflater().inflate(R.layout.body_alert, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    TextView title = titleView.findViewById(R.id.text);
                    title.setText(getString(R.string.dialog_title_info));
                    TextView message = dialogView.findViewById(R.id.text);
                    // The body text is replaced only when the park may not be entered yet;
                    // otherwise the layout's own text is shown.
                    if(!DataManager.getInstance().allowEnterPark(park)){
                        message.setText(getString(R.string.dialog_title_info_body_new));
                    }
                    builder.setCustomTitle(titleView);
                    // Not cancelable, so the dialog closes only through yes or no.
                    builder.setCancelable(false);
                    builder.setView(dialogView)
                            .setPositiveButton(HomeFragment.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    parkList.setVisibility(View.GONE);
                                    // Uses the manifest URL of DataManager's latest record for
                                    // this park, not of the tapped list entry.
                                    getParkByUrl(DataManager.getInstance().getLastParkById(park).getManifestUrl());
                                }
                            })
                            .setNegativeButton(HomeFragment.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining enters the existing content only when DataManager
                                    // allows it; otherwise the user stays on the list.
                                    if(DataManager.getInstance().allowEnterPark(park)) {
                                        Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(), bundle, false);
                                    }

                                }
                            }).create().show();


                }else{
                    Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(), bundle, false);
                }
            }

            @Override
            public void onImageClick(Drawable image) {
                Intent intent = new Intent( HomeFragment.this.getActivity(), ImageActivity.class);
                // The drawable goes through the DataManager singleton rather than the Intent, and
                // is stored before the activity starts.
                DataManager.getInstance().setDrawable(image);
                if ( HomeFragment.this.getActivity() != null) {
                    HomeFragment.this.getActivity().startActivity(intent);
                }
            }
        });
        parkList.setAdapter(mAdapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clears DataManager's map field each time this screen comes to the foreground.
        DataManager.getInstance().map = null;
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running ends without this screen, so its loader goes with it.
        hideLoader();
    }
}

/*
 * Loads template and stamp data for a paper size, probes the chosen video and fills a
 * ConvertMaterial with both, reporting the outcome once to the host activity through Callback.
 * onCreate reads the arguments and starts prepareVideo unless an earlier run already finished.
 * prepareVideo stores any failure in error and sets finished. notifyCallback delivers onPrepared
 * or onError once, guarded by called, and if no activity was attached when preparation ended,
 * onStart delivers the result later. The three flags are saved in the instance state, so a
 * restored fragment neither reruns finished work nor reports twice.
 */
package cc.clip.make.select.video.prepare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Category;
import cc.clip.make.select.template.model.Stamp;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.Orientation;
import cc.clip.product.model.A4;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PrepareVideoFragment extends Fragment {

    public interface Callback {
        void onPrepared();

        void onError(ApiException e);
    }

    private A4 paperSize;
    private ConvertMaterial material;
    private Video video;

    private ProgressDialog progressDialog;

    private Callback callback;

    //region Save
    private boolean finished;
    /**
     * Null means success. IO and interrupt failures are stored as a NETWORK ApiException, so the
     * callback only ever sees ApiException.
     */
    private ApiException error;
    private boolean called;
    //endregion

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here means callback is never null once the fragment is attached.
        if (!(activity instanceof Callback)) {
            throw new IllegalArgumentException(
                    "Activity must implemented CreateProductFragment.Callback");
        }
        callback = (Callback) activity;

        // Retaining the instance keeps it, with its flags and material, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // These keys must match the ones written by newInstance.
        paperSize = (A4) args.getSerializable("a4");
        material = (ConvertMaterial) args.getSerializable("material");
        video = (Video) args.getSerializable("video");

        if (savedInstanceState != null) {
            finished = savedInstanceState
                    .getBoolean("key_flag_finished", false);
            error = (ApiException) savedInstanceState
                    .getSerializable("key_exception");
            called = savedInstanceState.getBoolean("key_flag_called", false);
        }

        // A restored fragment whose work already finished skips straight to delivery in onStart.
        if (!finished) {
            prepareVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // There are three cases: if the result was already delivered, nothing happens; if work
        // finished but was not delivered, the stored result goes out now; if work is still
        // running, the spinner is shown again.
        if (!called) {
            if (finished) {
                notifyCallback();
            } else {
                showProgress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The dialog belongs to the activity window, so it is closed when the fragment stops, and
        // onStart reopens it if work is still running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("key_flag_finished", finished);
        outState.putSerializable("key_exception", error);
        outState.putBoolean("key_flag_called", called);
    }

    void prepareVideo() {
        ApiClient apiClient = new ApiClient(getActivity());

        try {
            showProgress();

            // Any orientation other than PORTRAIT, including null, is sent as landscape.
            String orientation = (material
                    .getProductOrientation() == Orientation.PORTRAIT) ?
                    "portrait" : "landscape";

            // set stamps info
            Category category = (Category) apiClient
                    .getTemplateInfo(paperSize, orientation)
                    .getCategories().get(0);
            // Uses only the first category and that category's first template.
            Template template = (Template) category.getTemplates().get(0);

            List<Stamp> stamps = template
                    .initTemplates(getActivity(), paperSize,
                            material.getProductSize());

            material.setStamps(stamps);

            // The probe path is the string form of the video's Uri.
            com.c.a.a.a.a_2 probe = MediaConverter
                    .probeWithContext(getActivity(),
                            new File(video.getUri().toString()));
            material.initVideo(video, null, probe);
        } catch (ApiException e) {
            e.printStackTrace();
            error = e;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            error = new ApiException(ApiException.ErrorType.NETWORK);
        } finally {
            // Set whether or not an exception occurred, so the result is never computed again.
            finished = true;
            // When no activity is attached, hideProgress and notifyCallback are skipped here, and
            // onStart delivers the stored result after reattachment.
            if (getActivity() != null && !isDetached()) {
                hideProgress();
                notifyCallback();
            }
        }
    }

    void notifyCallback() {
        // This guard allows at most one delivery even when both this path and onStart reach it.
        if (called) {
            return;
        }
        if (error == null) {
            callback.onPrepared();
        } else {
            callback.onError(error);
        }
        called = true;
    }

    void showProgress() {
        if (getActivity() == null || isDetached()) {
            return;
        }

        // Avoids stacking a second dialog over one that is already showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setMessage(getString(R.string.in_preparation));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    void hideProgress() {
        if (getActivity() != null && !isDetached() &&
                progressDialog != null &&
                progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public static PrepareVideoFragment newInstance(A4 paperSize,
                                                   ConvertMaterial material,
                                                   Video video) {
        // Always builds the main-thread subclass, so the preparation's UI calls are posted to the
        // main looper.
        PrepareVideoFragment fragment = new MainThreadPrepareVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("a4", paperSize);
        args.putSerializable("material", material);
        args.putSerializable("video", video);
        fragment.setArguments(args);
        return fragment;
    }
}

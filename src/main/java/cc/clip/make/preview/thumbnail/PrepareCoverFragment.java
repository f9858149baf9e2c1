/*
 * Runs the video book's page image preparation once for the given materials while a progress
 * dialog is shown, then tells the host activity through PrepareCoverCallback whether it succeeded.
 * The finished flag, the caught ApiException and the called flag are saved with the instance
 * state, so finished work is not repeated. notifyFinished returns at once when called is set. If
 * the work ends while the fragment is detached, the result is delivered from the next onStart.
 * newInstance builds the PrepareCoverFragmentImpl subclass with the book and materials in its
 * arguments.
 */
package cc.clip.make.preview.thumbnail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.VideoBook;

import java.util.Arrays;

public class PrepareCoverFragment extends Fragment {

    private VideoBook videoBook;

    private ProgressDialog progressDialog;

    private PrepareCoverCallback callback;

    private ApiException exception;
    private boolean called, finished;
    private ConvertMaterial[] materials;

    public static PrepareCoverFragment newInstance(VideoBook videoBook, ConvertMaterial[] materials) {
        PrepareCoverFragmentImpl f = new PrepareCoverFragmentImpl();
        Bundle b = new Bundle();
        b.putSerializable("video_book", videoBook);
        b.putSerializable("materials", materials);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PrepareCoverCallback)) {
            throw new IllegalStateException("Activity must be implemented PrepareCoverFragment.Callback");
        }
        callback = (PrepareCoverCallback) activity;
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        videoBook = (VideoBook) args.getSerializable("video_book");
        // The value is read as Object[], so it is copied into a ConvertMaterial[] of the same
        // length; copyOf throws ArrayStoreException if an element is of another type.
        Object[] materialsObjects = (Object[]) args.getSerializable("materials");
        materials = Arrays.copyOf(materialsObjects, materialsObjects.length, ConvertMaterial[].class);

        if (savedInstanceState != null) {
            exception = (ApiException) savedInstanceState.getSerializable("key_exception");
            called = savedInstanceState.getBoolean("key_flag_called");
            finished = savedInstanceState.getBoolean("key_flag_finished");
        }

        // With a restored finished flag the work is skipped, and the restored exception decides
        // which callback onStart sends.
        if (!finished) {
            prepareImages();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // called false with finished true means the result arrived while detached; otherwise the
        // work is still running and a dialog is shown.
        if (!called) {
            if (finished) {
                notifyFinished();
            } else {
                showProgress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed so the dialog does not outlive the visible activity; onStart shows a new one
        // if the work is still running.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("key_exception", exception);
        outState.putBoolean("key_flag_called", called);
        outState.putBoolean("key_flag_finished", finished);
    }

    void prepareImages() {
        try {
            videoBook.prepareRegularPageImages(getActivity(), materials);
        } catch (ApiException e) {
            e.printStackTrace();
            exception = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Runtime errors are wrapped as an ApiException with code -1 and type UNKNOWN, so they
            // also end in onCoverFailed.
            exception = new ApiException(e.toString(), -1, ApiException.ErrorType.UNKNOWN);
        } finally {
            // Set before the attach check, so even a run that ends detached is recorded and not
            // repeated.
            finished = true;
            // Once the fragment is gone, stop without reporting
            if (getActivity() == null || isDetached()) {
                return;
            }
            dismissProgress();
            notifyFinished();
        }
    }

    void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    void showProgress() {
        if (getActivity() != null && !isDetached()) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.in_preparation));
        }
    }

    void notifyFinished() {
        if (called) {
            return;
        }
        if (exception == null) {
            callback.onCoverReady();
        } else {
            callback.onCoverFailed();
        }
        // Set only after the callback returns, so a callback that throws leaves the result
        // undelivered.
        called = true;
    }

    public interface PrepareCoverCallback {
        void onCoverReady();

        void onCoverFailed();
    }

}

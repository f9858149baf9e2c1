/*
 * Converts one material into a video and then creates a channel from it, showing a horizontal
 * progress dialog and reporting the outcome to the host Activity at most once. convert runs the
 * two steps in order. Between them it switches messageId from the converting label to the
 * uploading label, so a dialog recreated in onStart shows the current step. Every failure becomes
 * Error.NETWORK. The finally block sets finished and, if attached, closes the dialog and calls
 * notifyFinished, which picks onSuccess2 or onError and sets called. The three flags are saved in
 * the Bundle, so a recreated fragment neither repeats the work nor reports twice.
 */
package cc.clip.make.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.make.exception.MakeException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.ProductType;
import cc.clip.util.MediaConverter;

public class CreateVideoFragment extends Fragment {
    /**
     * The only outcome recorded; any failure or early stop maps to it.
     */
    public enum Error {
        NETWORK,
    }

    public interface Callback {
        void onSuccess2();
        void onError();
    }

    ConvertMaterial material;
    ProductType product;
    private MediaConverter worker;
    /**
     * Written by convert on the worker thread and read on the main thread in onStart and
     * onSaveInstanceState.
     */
    private volatile boolean finished;
    private volatile Error error;
    private Callback callback;
    private boolean called;
    /**
     * Label shown by the dialog; convert moves it from converting_movie to uploading.
     */
    private int messageId = R.string.blank;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new IllegalArgumentException("Activity must implemented CreateProductFragment.Callback");
        }
        callback = (Callback) activity;
        setRetainInstance(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finished = savedInstanceState.getBoolean("key_flag_finished");
            error = (Error) savedInstanceState.getSerializable("key_error");
            called = savedInstanceState.getBoolean("key_flag_called");
        }
        if (!finished) {
            // A saved finished value of false restarts both steps from the beginning.
            convert();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (!called) {
            if (finished) {
                notifyFinished();
            } else {
                // showProgressDialog skips creation while a dialog is already showing, so this
                // call and the one in convert cannot stack two dialogs.
                showProgressDialog();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            // Cancels a conversion still in progress when the fragment is destroyed.
            worker.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_flag_finished", finished);
        outState.putSerializable("key_error", error);
        outState.putBoolean("key_flag_called", called);
    }
    void convert() {
        try {
            // Set before showing the dialog so it opens with the conversion label.
            messageId = R.string.converting_movie;
            showProgressDialog();
            worker = new MediaConverter(getActivity());
            product.createVideo(worker, material, new ApiClient.ProgressListener() {
                @Override
                public void onProgressUpdate(final int progress) {
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    // Feeds conversion progress to the bar, which leaves indeterminate mode.
                    updateProgress(progress);
                }
            });
            messageId = R.string.uploading;
            // If the Activity went away after conversion, the upload is not started and the run
            // counts as failed. finally still marks it finished, and a later onStart reports
            // onError.
            if (getActivity() == null || isDetached()) {
                error = Error.NETWORK;
                return;
            }
            // Relabels the dialog for the upload step before createChannel begins.
            updateProgressMessage();
            product.createChannel(getActivity(), material, new ApiClient.ProgressListener() {
                @Override
                public void onProgressUpdate(final int progress) {
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    updateProgress(progress);
                }
            });
        } catch (MakeException e) {
            e.printStackTrace();
            error = Error.NETWORK;
        } catch (RuntimeException e) {
            e.printStackTrace();
            error = Error.NETWORK;
        } finally {
            // Runs after success, after failure and after the early return above.
            finished = true;
            if (getActivity() == null || isDetached()) {
                return;
            }
            dismissProgressDialog();
            notifyFinished();
        }
    }

    void notifyFinished() {
        if (called) {
            return;
        }
        if (error == null) {
            callback.onSuccess2();
        } else {
            callback.onError();
        }
        called = true;
    }

    void showProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // Reuses a dialog that is still showing; a dismissed or missing one is replaced by a new
        // dialog using the current messageId.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressNumberFormat("");
            progressDialog.setMessage(getString(messageId));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    void dismissProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void updateProgress(int progress) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // The first numeric update turns off indeterminate mode.
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(progress);
        }
    }

    void updateProgressMessage() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // Unlike updateProgress, this sets the message even on a dialog that is not showing.
        if (progressDialog != null) {
            progressDialog.setMessage(getString(messageId));
        }
    }

    public static CreateVideoFragment newInstance(ProductType product, ConvertMaterial material) {
        // Builds the subclass, whose onCreate reads both values back before this class's onCreate
        // runs convert.
        return new CreateVideoFragmentImpl.Builder().setProduct(product)
                .setMaterial(material)
                .build();
    }
}

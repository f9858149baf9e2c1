/*
 * Runs one product-creation job and reports its outcome to the host Activity at most once.
 * onCreate starts convert unless saved state says the job already finished. convert records any
 * failure in error (null means success), sets finished and, if still attached, closes the spinner
 * and calls notifyFinished. notifyFinished picks onSuccess or onError and sets called. onStart
 * uses finished and called either to show the spinner or to deliver a result that arrived while no
 * Activity was attached. The three flags are saved in the Bundle, so a recreated fragment neither
 * repeats the job nor reports twice.
 */
package cc.clip.make.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;

import cc.clip.R;
import cc.clip.make.exception.InvalidMarkerException;
import cc.clip.make.exception.MakeException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.ProductType;
import cc.clip.util.MediaConverter;

import java.io.IOException;

public class CreateProductFragment extends Fragment {
    /**
     * Outcome passed to Callback.onError: BAD_MARKER for an invalid marker, UNKNOWN for every
     * other caught failure.
     */
    public enum Error {
        UNKNOWN,
        BAD_MARKER,
    }

    /**
     * Must be implemented by the host Activity; onAttach rejects any other Activity.
     */
    public interface Callback {
        void onSuccess();
        void onError(Error error);
    }

    ConvertMaterial material;
    ProductType product;
    private MediaConverter worker;
    /**
     * True once convert has ended, whether it succeeded or failed.
     */
    private boolean finished;
    /**
     * Stays null while the job runs and after success; it is set only when a failure is caught.
     */
    private Error error;
    private Callback callback;
    /**
     * True once the callback has fired; together with finished it decides what onStart does.
     */
    private boolean called;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new IllegalArgumentException("Activity must implemented CreateProductFragment.Callback");
        }
        callback = (Callback) activity;
        // Retaining keeps this instance and its flags across Activity recreation, while onAttach
        // rebinds callback to the new Activity.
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
        // A saved finished value of false restarts the job from the beginning; a finished job is
        // reported from onStart instead.
        if (!finished) {
            convert();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Skipped once the result has been delivered. Otherwise a finished job reports now, which
        // covers results that arrived while detached, and a running one gets a fresh spinner.
        if (!called) {
            if (finished) {
                notifyFinished();
            } else {
                showProgressDialog();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // The dialog belongs to the stopping Activity's window, so it is closed here and recreated
        // in onStart if the job is still running.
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
            worker = new MediaConverter(getActivity());
            Point size = new Point();
            // The default display's size is passed to createProduct along with the converter and
            // the material.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getSize(size);
            product.createProduct(getActivity(),
                    worker,
                    material,
                    size);

        } catch (InvalidMarkerException e) {
            e.printStackTrace();
            error = Error.BAD_MARKER;
        } catch (MakeException | InterruptedException | IOException e) {
            e.printStackTrace();
            error = Error.UNKNOWN;
        } catch (RuntimeException e) {
            e.printStackTrace();
            error = Error.UNKNOWN;
        } finally {
            finished = true;
            if (getActivity() == null || isDetached()) {
                return;
            }
            dismissProgressDialog();
            notifyFinished();
        }
    }

    void notifyFinished() {
        // Guards against a second report, since both convert and onStart can reach this method.
        if (called) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error);
        }
        called = true;
    }

    void showProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setMessage(getString(R.string.in_preparation));
        // Not cancelable, so the user cannot dismiss it while the job runs; it closes only through
        // dismissProgressDialog or onStop.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static CreateProductFragment newInstance(ProductType product, ConvertMaterial material) {
        // Goes through the subclass Builder, which stores both values as arguments. The subclass
        // onCreate reads them back before this class's onCreate starts convert.
        return new CreateProductFragmentImpl.Builder().setProduct(product)
                .setMaterial(material)
                .build();
    }
}

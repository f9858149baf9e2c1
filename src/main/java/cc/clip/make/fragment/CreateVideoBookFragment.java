/*
 * Creates a video book channel in the background, then polls until the server reports it
 * published, and reports the outcome to the host Activity at most once. createChannel hands the
 * materials to videoBook, stores the returned slug and starts a Timer that asks ApiClient whether
 * that slug is published. Either confirmed publication or an ApiException sets finished, closes
 * the dialog and calls notifyFinished. The slug, the flags and the exception are saved in the
 * Bundle, so a recreated fragment resumes polling rather than creating the channel again. onStart
 * delivers any result that arrived while no Activity was attached.
 */
package cc.clip.make.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.VideoBook;
import cc.clip.util.MediaConverter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class CreateVideoBookFragment extends Fragment {
    public interface Callback {
        public void onSuccess();
        public void onError();
    }

    ConvertMaterial[] materials;
    VideoBook videoBook;
    private MediaConverter worker;
    private Callback callback;
    private ProgressDialog progressDialog;
    /**
     * Non-null only after an ApiException; notifyFinished chooses onError when it is set.
     */
    private ApiException exception;
    private Timer timer;
    private boolean called;
    private boolean finished;
    /**
     * Written on the creating and timer threads and read on others. Null or empty means no channel
     * exists yet, and it is cleared again once publication is confirmed.
     */
    private volatile String slug;
    // Set by whichever of onCreate, onStart and createChannel starts polling first, so one Timer runs.
    private final AtomicBoolean polling = new AtomicBoolean();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must be implemented CreateVideoBookFragment.Callback");
        }
        callback = (Callback) activity;
        // Retaining keeps this instance, its flags and its Timer across Activity recreation, while
        // onAttach rebinds callback to the new Activity.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            exception = (ApiException) savedInstanceState.getSerializable("key_exception");
            called = savedInstanceState.getBoolean("key_flag_called");
            finished = savedInstanceState.getBoolean("key_flag_finished");
            slug = savedInstanceState.getString("key_slug");
        }
        // With a saved slug the channel already exists, so only polling resumes. TextUtils.isEmpty
        // treats both null and an empty slug as none.
        if (!finished) {
            if (TextUtils.isEmpty(slug)) {
                createChannel();
            } else if (polling.compareAndSet(false, true)) {
                startPolling();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!called) {
            if (finished) {
                notifyFinished();
            } else {
                showProgressDialog();
                // createChannel returns without polling when it ends while detached, so a slug
                // with no active poll is picked up here.
                if (!TextUtils.isEmpty(slug) && polling.compareAndSet(false, true)) {
                    startPolling();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closed along with the stopping Activity's window; onStart creates a new dialog while
        // work remains.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            worker.cancel();
        }
        // Stops polling so no further ticks run after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_exception", exception);
        outState.putBoolean("key_flag_called", called);
        outState.putBoolean("key_flag_finished", finished);
        // Saving the slug lets a recreated fragment go straight to polling.
        outState.putString("key_slug", slug);
    }

    // region work
    void createChannel() {
        // Created before the call so onDestroy can cancel a conversion that is still running.
        worker = new MediaConverter(getActivity());
        try {
            slug = videoBook.createChannel(getActivity(), worker,
                    materials,
                    new VideoBook.ProgressCallback() {
                        @Override
                        public void onProgressUpdate(int resId, int totalMax, int max, int progress) {
                            if (getActivity() == null || isDetached()) {
                                return;
                            }
                            // Example: a resId naming a step with max 2 gives that text followed
                            // by "(3)".
                            String message = getString(resId) + "(" + (max + 1) + ")";
                            updateProgressMessage(message);
                            // totalMax becomes the bar's progress value, which also switches the
                            // bar out of indeterminate mode.
                            updateProgress(totalMax);
                        }
                    });
            // A channel created while detached leaves polling to the onStart of the next attach.
            if (getActivity() == null || isDetached()) {
                return;
            }
            if (polling.compareAndSet(false, true)) {
                startPolling();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            exception = e;
            // A failed creation ends the work; there is no slug to poll.
            finished = true;
            if (getActivity() == null || isDetached()) {
                return;
            }
            dismissProgressDialog();
            notifyFinished();
        }
    }

    // Checks every three seconds whether the created channel has been published.
    void startPolling() {
        final ApiClient api = new ApiClient(getActivity());
        timer = new Timer();
        // The first check runs 3000 ms after scheduling and then every 3000 ms, on the Timer's own
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that fires while detached does nothing and waits for the next period.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                updateProgressMessage(getString(R.string.uploading));
                // Switches the bar back to indeterminate mode after the numeric progress shown
                // during creation.
                updateIndeterminate(true);
                try {
                    boolean isPublished = api.isChannelPublished(slug);
                    if (isPublished) {
                        // Cleared so saved state no longer resumes polling. The timer is cancelled
                        // from inside its own task, so this tick is the last one.
                        slug = null;
                        timer.cancel();
                        timer = null;
                        finished = true;
                        if (getActivity() == null || isDetached()) {
                            return;
                        }
                        dismissProgressDialog();
                        notifyFinished();
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    // An API failure stops polling after that single attempt, with no retry.
                    timer.cancel();
                    timer = null;
                    exception = e;
                    finished = true;
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    dismissProgressDialog();
                    notifyFinished();
                }
            }
        }, 3000, 3000);
    }

    void notifyFinished() {
        // Guards against a second report, since createChannel, the timer task and onStart can all
        // reach this method.
        if (called) {
            return;
        }
        if (exception == null) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
        called = true;
    }

    // region progress dialog
    void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Horizontal and indeterminate until updateProgress supplies a number; the empty number
        // format hides the counter text.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat("");
        progressDialog.show();
    }

    void updateIndeterminate(boolean indeterminate) {
        // Each updater acts only on a dialog that is showing, so progress reported before onStart
        // or after onStop is dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setIndeterminate(indeterminate);
        }
    }

    void updateProgressMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    void updateProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(progress);
        }
    }

    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    // endregion
    // endregion
}

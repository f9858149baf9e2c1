/*
 * Applies a completed purchase: it parses the purchase payload, lets the Download start its work,
 * and builds a completion URL from the returned main image slug. The hosting activity must
 * implement PurchaseFragmentListener and receives either onDownloadComplete or onError once.
 * Results are kept through the saved instance state, and onStart delivers a result that arrived
 * while detached.
 */
package cc.clip.print.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.api.ApiEndpoints;
import cc.clip.error.ApiException;
import cc.clip.preference.Configure;
import cc.clip.print.model.Download;
import cc.clip.print.model.Payload;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.h;

import java.io.File;

public class PurchaseFragment extends Fragment {

    private static final String TAG = PurchaseFragment.class.getName();

    h purchase;

    private PurchaseFragmentListener listener;

    private String completeUrl;

    private Download download;

    private ApiException exception;

    private boolean called;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PurchaseFragmentListener)) {
            throw new IllegalArgumentException("Activity must implemented DownloadFragment.Callback");
        }
        listener = (PurchaseFragmentListener) activity;
        // The instance is not retained, so the result survives activity re-creation only through
        // onSaveInstanceState.
        setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            completeUrl = savedInstanceState.getString("key_complete_url");
            exception = (ApiException) savedInstanceState.getSerializable("key_exception");
            called = savedInstanceState.getBoolean("key_flag_called");
            download = (Download) savedInstanceState.getSerializable("key_download");
        }

        // A restored URL or exception means the work already ran; only when both are null does it
        // start.
        if (completeUrl == null && exception == null) {
            startDownload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delivers a result that was reached while detached, or restored, but not yet reported.
        if (!called && (completeUrl != null || exception != null)) {
            notifyListener();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_complete_url", completeUrl);
        outState.putSerializable("key_exception", exception);
        outState.putBoolean("key_flag_called", called);
        outState.putSerializable("key_download", download);
    }

    void startDownload() {
        try {
            Payload payload = Payload.parse(purchase.g);
            //Download info
            download = payload.getDownload();

            if (download.isPixus()) {
                // For a Pixus download every regular file in the photo directory is deleted first;
                // subdirectories are left alone.
                File[] files = PixmaPrintHelper.getPhotoDirectory(getActivity()).listFiles();
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }

            String mainImageSlug = download.start(getActivity(), purchase, payload);
            Configure config = new Configure();
            ApiEndpoints endPoints = new ApiEndpoints(config.host);
            // The URL joins the v1 base URL for the configured host and the slug with a slash, so
            // a slug of abc ends the URL with /abc.
            completeUrl = endPoints.v1BaseUrl + "/" + mainImageSlug;
        } catch (ApiException e) {
            e.printStackTrace();
            exception = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Runtime failures are reported as an UNKNOWN ApiException with code -1.
            exception = new ApiException(e.toString(), -1, ApiException.ErrorType.UNKNOWN);
        } finally {
            // Once detached, the result is only reported from onStart
            if (getActivity() == null || isDetached()) {
                return;
            }
            // Only a set URL or exception is reported; when neither was set nothing is delivered.
            if (completeUrl != null || exception != null) {
                notifyListener();
            }
        }
    }

    void notifyListener() {
        if (called) {
            return;
        }
        if (exception == null) {
            // Success passes the purchase, the Download and the completion URL; called then blocks
            // any second delivery.
            listener.onDownloadComplete(purchase, download, completeUrl);
        } else {
            listener.onError(purchase, exception);
        }
        called = true;
    }

    public interface PurchaseFragmentListener {
        void onError(h purchase, ApiException e);

        void onDownloadComplete(h purchase, Download download, String completeUrl);
    }

    public static PurchaseFragment newInstance(h purchase) {
        // Going through the builder puts the purchase into the arguments, where
        // MainThreadPurchaseFragment.onCreate reads it back.
        return new MainThreadPurchaseFragment.FragmentBuilder_()
                .purchase(purchase)
                .a();
    }
}

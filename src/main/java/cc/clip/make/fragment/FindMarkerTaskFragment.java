/*
 * Checks one picked media item against a product type, looks for a usable marker, and reports one
 * of four outcomes to the host activity at most once. onCreate starts analyzeMedia unless saved
 * state says it already finished. analyzeMedia probes the media and rejects it if it is below the
 * product minimums; otherwise it builds a ConvertMaterial and picks a marker. It then maps
 * exceptions to outcomes and, while attached, hides the spinner and reports. onStart shows the
 * spinner while work is pending, or reports a result that finished while the fragment was
 * detached. The called flag is kept in saved state and blocks a second report.
 */
package cc.clip.make.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.exception.InvalidMarkerException;
import cc.clip.make.exception.MaterialException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Template;
import cc.clip.product.model.ProductType;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FindMarkerTaskFragment extends Fragment {
    /**
     * SUCCESS hands the material and marker to the callback; the other three only signal their
     * case.
     */
    public static enum FindMarkerTaskResult {
        SUCCESS, NOT_FOUND, UNKNOWN, TOO_SMALL
    }

    Template template;

    ProductType productType;

    Media media;

    void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressNumberFormat("");
        progressDialog.setMessage(getString(R.string.in_preparation));
        // Not cancelable, so the spinner stays until dismissProgress or onStop closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    void reportResult() {
        // Because called is saved, a delivered result is not sent again, even after recreation.
        if (called) {
            return;
        }
        // result must be set, because switching on null throws; SUCCESS also passes the material
        // and marker set by analyzeMedia.
        switch (result) {
            case SUCCESS:
                callback.onSuccess(material, marker);
                break;
            case NOT_FOUND:
                callback.onNotFound();
                break;
            case UNKNOWN:
                callback.onUnknownError();
                break;
            case TOO_SMALL:
                callback.onTooSmall();
                break;
        }

        called = true;
    }

    private Point getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    void analyzeMedia() {
        // Cleared first so a value left from an earlier run is not taken as this run's outcome.
        result = null;
        renderer = new MediaConverter(getActivity());

        try {
            // 检测视频是否满产品最小尺寸
            com.c.a.a.a.a_2 videoRatio = renderer.probe(new File(media.getUri().toString()));
            // Example: with a minimum short size of 500, probed values 480 and 640 give 480 < 500,
            // so TOO_SMALL; the return still runs the finally block, which reports it.
            if (Math.min(videoRatio.a(), videoRatio.b()) < productType.getMinShortSize()) {
                result = FindMarkerTaskResult.TOO_SMALL;
                return;
            }

            // The larger probed value must reach the long minimum on its own.
            if (Math.max(videoRatio.a(), videoRatio.b()) < productType.getMinLongSize()) {
                result = FindMarkerTaskResult.TOO_SMALL;
                return;
            }

            // 保证找到封皮前不要停了
            if (getActivity() == null || isDetached())
                return;

            // 产品大小
            Point productSize = productType.getProductSize(template, videoRatio);
            // A null template gives null resource ids and skips template setup.
            List resIds = template != null ? template.initTemplates(getActivity(), productType, productSize) : null;

            // 转换素材
            ConvertMaterial convertMaterial = new ConvertMaterial(media, template, resIds, videoRatio, productSize);

            // 检测 cover
            if (media instanceof Video) {
                marker = ProductType.findFirstGoodVideoThumbnail(getActivity(), renderer, productType, convertMaterial, getScreenSize(), null);
                // The time of the found thumbnail is copied into the material that onSuccess
                // receives.
                convertMaterial.setMarkerMillis(marker.getMillis());
            } else {
                marker = productType.validateMarkerScore(getActivity(), renderer, convertMaterial, getScreenSize());
            }

            // Assigned only after a marker is found, so failure paths never set it.
            material = convertMaterial;

            // 找到 cover
            result = FindMarkerTaskResult.SUCCESS;
        } catch (IOException | InterruptedException | ApiException e) {
            result = FindMarkerTaskResult.UNKNOWN;
        } catch (MaterialException | InvalidMarkerException e) {
            result = FindMarkerTaskResult.NOT_FOUND;
        } finally {
            // 结束
            finished = true;
            // While detached the outcome waits; onStart reports it when the fragment starts again.
            if (getActivity() != null && !isDetached()) {
                dismissProgress();
                reportResult();
            }
        }
    }

    private FindMarkerTaskCallback callback;
    private ProgressDialog progressDialog;
    /**
     * True once analyzeMedia has ended; a saved true value makes onCreate skip a new analysis.
     */
    private boolean finished;
    private boolean called;
    private FindMarkerTaskResult result;
    private ConvertMaterial material;
    private Thumbnail marker;
    private MediaConverter renderer;

    public interface FindMarkerTaskCallback {
        void onSuccess(ConvertMaterial material, Thumbnail cover);

        void onNotFound();

        void onUnknownError();

        void onTooSmall();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FindMarkerTaskCallback) {
            this.callback = (FindMarkerTaskCallback) activity;
            // A retained instance keeps result, material, marker and renderer across configuration
            // changes; only the flags and result go into saved state.
            setRetainInstance(true);
        } else {
            throw new IllegalStateException("Activity must implemented FindMarkerTaskFragment.Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finished = savedInstanceState.getBoolean("key_flag_finished");
            result = (FindMarkerTaskResult) savedInstanceState.getSerializable("key_result");
            called = savedInstanceState.getBoolean("key_flag_called");
        }

        // A restore that already finished keeps its saved result; otherwise the analysis runs
        // again from the start.
        if (!finished) {
            analyzeMedia();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!called) {
            // A result that finished while detached is delivered here; otherwise work is pending
            // and the spinner is shown.
            if (finished) {
                reportResult();
            } else {
                showProgress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart creates a new dialog if the work is still pending when the fragment starts
        // again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // renderer is set only by analyzeMedia, so it stays null when onCreate skipped the
        // analysis.
        if (renderer != null)
            renderer.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_flag_finished", finished);
        outState.putSerializable("key_result", result);
        outState.putBoolean("key_flag_called", called);
    }
}

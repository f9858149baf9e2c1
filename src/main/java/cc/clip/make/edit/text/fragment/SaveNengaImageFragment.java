/*
 * Retained fragment that downloads the address and comment images for a template and reports the
 * outcome once to the host activity through Callback. onCreate starts generateImage unless a
 * finished run was restored. generateImage shows progress, makes the two ApiClient downloads,
 * records any error, marks the run finished and, while attached, hides progress and notifies. The
 * finished, called and error fields are saved in instance state, so a recreated host either gets
 * the pending result in onStart or sees the spinner again. newInstance builds the
 * NengaImageFragment subclass with its arguments.
 */
package cc.clip.make.edit.text.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.product.model.nenga.Address;

import java.io.File;

public class SaveNengaImageFragment extends Fragment {
  String templateId;
  Address address;
  File addressFile;
  File commentFile;
  private ProgressDialog progressDialog;
  private Callback callback;
  private ApiException error;
  private boolean called;
  private boolean finished;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof Callback) {
      callback = (Callback) activity;
      // Retaining keeps the fields across host recreation, and each onAttach points callback at
      // the new activity.
      setRetainInstance(true);
    } else {
      throw new IllegalArgumentException("Activity must implemented SaveNengaImageFragment.Callback");
    }
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    if (state != null) {
      finished = state.getBoolean("key_flag_finished");
      error = (ApiException) state.getSerializable("key_error");
      called = state.getBoolean("key_flag_called");
    }

    if (!finished) {
      generateImage();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Nothing more is shown once a result has been delivered; a finished but undelivered run is
    // delivered here, for example one that ended while no activity was attached.
    if (called) return;
    if (finished) {
      notifyResult();
    } else {
      showProgress();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // A stopped fragment drops its dialog; onStart shows a fresh one if the run is still going.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("key_flag_finished", finished);
    outState.putSerializable("key_error", error);
    outState.putBoolean("key_flag_called", called);
  }

  /**
   * Any failure is kept as the error, an unexpected one as UNKNOWN, and finished is set whatever
   * the outcome.
   */
  void generateImage() {
    try {
      showProgress();
      ApiClient api = new ApiClient(getActivity());
      api.downloadAddressImage(address, templateId, addressFile);
      // address must be non-null, since its comment is sent for the second download.
      api.downloadCommentImage(address.getComment(), templateId, commentFile);
    } catch (ApiException ex) {
      ex.printStackTrace();
      error = ex;
    } catch (RuntimeException ex) {
      ex.printStackTrace();
      error = new ApiException(ex.toString(), -1, ApiException.ErrorType.UNKNOWN);
    } finally {
      finished = true;
      if (getActivity() != null && !isDetached()) {
        hideProgress();
        notifyResult();
      }
    }
  }

  void notifyResult() {
    // called keeps this to one callback per result, and because it is saved, this also holds
    // across restarts.
    if (called) {
      return;
    }
    if (error == null) {
      callback.onImageReady();
    } else {
      callback.onImageError(error);
    }
    called = true;
  }

  void showProgress() {
    if (getActivity() != null && !isDetached() &&
        (progressDialog == null || !progressDialog.isShowing())) {
      // Each new dialog is bound to the current activity and cannot be dismissed by the user.
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setProgressNumberFormat("");
      progressDialog.setMessage(getString(R.string.in_preparation));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }

  void hideProgress() {
    if (getActivity() != null && !isDetached() &&
        progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public static SaveNengaImageFragment newInstance(Address address, String templateId,
                                                   File addressFile, File commentFile) {
    return new NengaImageFragment.NengaImageBuilder()
        .setAddress(address).setTemplateId(templateId)
        .setAddressFile(addressFile).setCommentFile(commentFile)
        .build();
  }

  public interface Callback {
    void onImageReady();

    void onImageError(ApiException ex);
  }
}

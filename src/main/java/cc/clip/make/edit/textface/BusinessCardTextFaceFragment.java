/*
 * Builds the card's text face image by sending the profile, company and logo files to the
 * create_thumb endpoint and writing the response bytes to the card's text face save file. The host
 * activity must implement Callback, and results reach it through notifyCallback as onTextFaceReady
 * or onTextFaceError. The card, the pending error and the finished flag are saved with the
 * instance state. After recreation, onStart can therefore deliver a stored error instead of
 * sending again, and an existing save file skips the request entirely.
 */
package cc.clip.make.edit.textface;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.error.ApiException;
import cc.clip.make.model.db.Company;
import cc.clip.make.model.db.Profile;
import cc.clip.product.model.BusinessCard;

import com.e.a.p;
import com.e.a.s;
import com.e.a.t;
import com.e.a.u;
import com.e.a.w;
import com.e.a.x;
import com.e.a.y;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class BusinessCardTextFaceFragment extends Fragment {
    public static interface Callback {
        void onTextFaceReady();

        void onTextFaceError(ApiException exception);
    }

    /**
     * Failure waiting to be delivered; notifyCallback clears it after reporting.
     */
    private ApiException exception;
    private boolean finished;
    BusinessCard businessCard;
    private Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails on attach, so once onAttach completes, callback holds the activity.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implemented BusinessCardTextFaceFragment.Callback");
        }
        callback = (Callback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            businessCard = (BusinessCard) savedInstanceState.getSerializable("key_type");
            exception = (ApiException) savedInstanceState.getSerializable("key_exception");
            finished = savedInstanceState.getBoolean("key_flag_finished");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: a stored error is reported first; otherwise an existing file
        // reports ready directly, and a missing file starts a new build.
        if (exception != null) {
            notifyCallback();
        } else {
            if (businessCard.getTextFaceSaveFile().exists()) {
                callback.onTextFaceReady();
            } else {
                createTextFace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("key_type", businessCard);
        outState.putSerializable("key_exception", exception);
        outState.putBoolean("key_flag_finished", finished);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.a.a.a_2.a("create_text_face", false);
    }

    void createTextFace() {
        // Any old file is deleted and the previous error cleared before sending, so a failed
        // request does not leave the previous image in place.
        File destFile = businessCard.getTextFaceSaveFile();
        if (destFile.exists()) {
            destFile.delete();
        }
        exception = null;
        try {
            ApiClient api = new ApiClient(getActivity());
            Profile profile = Profile.get();
            Company company = Company.get();
            HashMap<String, File> logoFiles = api.getLogoFiles(company);

            t multipartBuilder = ApiClient.createProfileForm(profile, company);

            // Each logo is added under its map key, with its file name and a media type looked up
            // from that name.
            for (Map.Entry<String, File> entry : logoFiles.entrySet()) {
                String filename = FilenameUtils.getName(entry.getValue().getAbsolutePath());
                multipartBuilder.a(entry.getKey(), filename,
                    x.create(s.a(ApiClient.getMimeType(entry.getValue().getName())), entry.getValue()));
            }

            x requestBody = multipartBuilder.a();

            w request = new w.a_2().a(p.a(api.getHeaders()))
                .a(UrlBuilder.buildUrl(api.endpoints.baseUrl + "/photo/business_card/create_thumb", api.appUuid))
                .a(requestBody)
                .b();

            u client = new u();
            y response = null;
            try {
                response = client.a(request).a();
                response.g().toString();
                // When response.c() is false, the body is closed and an UNKNOWN ApiException is
                // thrown, which the outer catch keeps as exception.
                if (!response.c()) {
                    response.e().close();
                    throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
                }
                if (destFile.exists()) {
                    destFile.delete();
                }
                FileUtils.writeByteArrayToFile(destFile, response.e().bytes());
            } catch (IOException e) {
                e.printStackTrace();
                // I/O failures become NETWORK errors; the status stays -1 unless a response had
                // already arrived, for example when reading the body fails.
                int statusCode = -1;
                if (response != null) {
                    statusCode = response.b();
                }
                throw new ApiException(e, statusCode, ApiException.ErrorType.NETWORK);
            }
        } catch (ApiException e) {
            exception = e;
        } catch (Throwable e) {
            // Unexpected errors are also reported to the callback as UNKNOWN before being
            // rethrown; when detached, the method just returns.
            finished = true;
            // Unexpected errors are only rethrown while the fragment is still attached
            if (getActivity() != null && !isDetached()) {
                exception = new ApiException(e.toString(), -1, ApiException.ErrorType.UNKNOWN);
                notifyCallback();
                throw e;
            }
            return;
        }
        finished = true;
        // Reporting is skipped once the fragment has lost its activity; exception then stays set
        // for a later onStart to deliver.
        if (getActivity() != null && !isDetached()) {
            notifyCallback();
        }
    }

    void notifyCallback() {
        if (exception == null) {
            callback.onTextFaceReady();
        } else {
            callback.onTextFaceError(exception);
        }
        // Cleared after delivery so that the next onStart does not report the same result again.
        exception = null;
    }
}

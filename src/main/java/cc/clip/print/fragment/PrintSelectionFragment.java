/*
 * Sends the slugs of a list of greeting cards to the photo/create_cart endpoint and reports the
 * outcome once to the hosting activity, which must implement PrintSelectionListener. onCreate
 * calls createCart unless a finished result was restored; createCart keeps any failure as an
 * ApiException and sets finished. notifyListener delivers from createCart, or from onStart when
 * the request ended while detached, and the called flag stops a second delivery.
 */
package cc.clip.print.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.error.ApiException;
import cc.clip.product.model.GreetingCard;

import com.e.a.n;
import com.e.a.p;
import com.e.a.u;
import com.e.a.w;
import com.e.a.y;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrintSelectionFragment extends Fragment {

    private PrintSelectionListener listener;
    /**
     * finished, exception and called are volatile, so a write on one thread is seen by reads on
     * another.
     */
    private volatile boolean finished;
    private List<GreetingCard> greetingCards;
    private volatile ApiException exception;
    private volatile boolean called;

    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PrintSelectionListener)) {
            throw new IllegalArgumentException("Activity must implemented CreateProductFragment.Callback");
        }
        listener = (PrintSelectionListener) activity;
        // Retaining the instance keeps its fields across activity re-creation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        greetingCards = new ArrayList<>();
        Object[] cards = (Object[]) arg.getSerializable("greetingcards");
        // The bundle holds an Object[]; copyOf turns it into a GreetingCard[] and throws
        // ArrayStoreException for any element of another type.
        Collections.addAll(greetingCards, Arrays.copyOf(cards, cards.length, GreetingCard[].class));

        if (savedInstanceState != null) {
            finished = savedInstanceState.getBoolean("key_flag_finished");
            exception = (ApiException) savedInstanceState.getSerializable("key_exception");
            called = savedInstanceState.getBoolean("key_flag_called");
        }
        // A request is made only when no finished result has been restored.
        if (!finished) {
            createCart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!called) {
            // A result reached while detached is delivered here; otherwise the request is still
            // running and the dialog is shown again.
            if (finished) {
                notifyListener();
            } else {
                showProgress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dialog is dismissed on stop and shown again by onStart while the request is
            // pending.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_flag_finished", finished);
        outState.putSerializable("key_exception", exception);
        outState.putBoolean("key_flag_called", called);
    }

    void createCart() {
        Context context = getActivity();
        ApiClient api = new ApiClient(context);

        try {
            showProgress();
            n formBody = new n();
            for (GreetingCard card : greetingCards) {
                // Each card adds one slugs[] entry and one quantities[] entry of 1, so the two
                // arrays line up by position: two cards give two pairs.
                formBody.a("slugs[]", card.getSlug());
                formBody.a("quantities[]", "1");
            }

            w request = new w.a_2().a(p.a(api.getHeaders()))
                    .a(UrlBuilder.buildUrl(api.endpoints.v1BaseUrl + "/photo/create_cart", api.appUuid))
                    .a(formBody.a()).b();

            u client = new u();
            y response = null;
            try {
                response = client.a(request).a();
                response.g().toString();
                response.e().string();
            } catch (IOException e) {
                // When the call itself failed no response exists, and -1 is passed as the code.
                throw new ApiException(e, response == null ? -1 : response.b(),
                        ApiException.ErrorType.NETWORK);
            }

            if (!response.c()) {
                throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            exception = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Runtime failures are also kept as an UNKNOWN ApiException with code -1, so the
            // listener gets onError for them too.
            exception = new ApiException(e.toString(), -1, ApiException.ErrorType.UNKNOWN);
        } finally {
            // finished is set on success and failure alike, so a restored state does not request
            // again.
            finished = true;
            // Once detached, the result is only reported from onStart
            if (getActivity() == null || isDetached()) {
                return;
            }
            dismissProgress();
            notifyListener();
        }
    }

    void notifyListener() {
        if (called) {
            return;
        }
        if (exception == null) {
            listener.onPrintClicked();
        } else {
            listener.onError(exception);
        }
        // Setting called after the callback stops both createCart and onStart from delivering
        // again.
        called = true;
    }

    void showProgress() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs;
        // the user cannot cancel it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgressNumberFormat("");
            progressDialog.setMessage(getString(R.string.in_preparation));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    void dismissProgress() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface PrintSelectionListener {
        void onPrintClicked();

        void onError(ApiException e);
    }

    public static PrintSelectionFragment newInstance(GreetingCard card) {
        return newInstance(new ArrayList<GreetingCard>() {{
            add(card);
        }});
    }

    public static PrintSelectionFragment newInstance(List<GreetingCard> cards) {
        GreetingCard[] arr = cards.toArray(new GreetingCard[cards.size()]);
        // The returned fragment is always the main-thread subclass, so its overrides apply; the
        // cards go into the arguments as an array under greetingcards.
        PrintSelectionFragment fragment = new MainThreadPrintSelectionFragment();
        Bundle b = new Bundle();
        b.putSerializable("greetingcards", arr);
        fragment.setArguments(b);
        return fragment;
    }
}

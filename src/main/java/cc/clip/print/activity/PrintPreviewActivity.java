package cc.clip.print.activity;

import android.os.Bundle;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.print.fragment.PrintSelectionFragment;
import cc.clip.print.view.PreviewVideoLayout;
import cc.clip.product.model.GreetingCard;

/**
 * Activity for previewing a card before ordering it
 */
public class PrintPreviewActivity extends android.support.v7.a.f implements PrintSelectionFragment.PrintSelectionListener {
	private static final String TAG = PrintPreviewActivity.class.getName();

	GreetingCard card;
	String orderUrl;
	PreviewVideoLayout previewView;


	PrintSelectionFragment printSelectionFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.support.v7.a.a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.a(R.string.preview);
			actionBar.a(true);
		}

		// The fragment is looked up by tag, so one added before recreation is picked up again.
		printSelectionFragment = (PrintSelectionFragment) getSupportFragmentManager().a(PrintSelectionFragment.class.getName());
	}

	/**
	 * Navigates to the order web page for the previewed card.
	 */
	@Override
	public final void onPrintClicked() {
		startActivity(PrintWebViewActivity.createIntent(this, card.getName(), orderUrl));
	}

	/**
	 * Handles error responses
	 * @param error response to be handled
	 */
	@Override
	public final void onError(ApiException error) {
		// NETWORK errors get the offline message. Every other code shows the generic text with the
		// exception message on the next line.
		switch (error.type){
			case NETWORK:
				showAlert(getString(R.string.error_offline_network));
				break;
			default:
				showAlert(getString(R.string.try_again_later) + "\n" + error.getMessage());
				break;
		}
	}

	/**
	 * Shows a dialog with the specified message.
	 * @param message to show the user
	 */
	private void showAlert(String message) {
		new android.support.v7.a.e.a_2(this)
				.b(message)
				.a(android.R.string.ok, null)
				.c();
	}
}

/*
 * Lets the user pick up to a limited number of cards from a product's collection for printing.
 * onCreate reads the product name, title, order URL and limit from the intent, fills the adapter
 * with the collection as unchecked items, and restores items and check marks from saved state when
 * present. The item listener enforces the limit and keeps the next image enabled only while
 * something is selected; tapping an item opens its detail screen. Next stores the selection with
 * PrintItem and shows a PrintSelectionFragment, whose print callback opens the order web page.
 */
package cc.clip.print.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.print.adapter.SelectPrintMultipleAdapter;
import cc.clip.print.db.PrintItem;
import cc.clip.print.fragment.PrintSelectionFragment;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.GridUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity for select collection
 */
public class SelectPrintMultipleActivity extends android.support.v7.a.f implements PrintSelectionFragment.PrintSelectionListener {
	/**
	 * Extra keys written by createIntent and read back in onCreate; both sides must use these same
	 * constants.
	 */
	private static final String EXTRA_PRODUCT_NAME = "extra_product_name";
	private static final String EXTRA_TITLE        = "extra_title";
	private static final String EXTRA_ORDER_URL    = "extra_order_url";
	private static final String EXTRA_MAX_COUNT    = "extra_max_count";

	@Bind(R.id.recycler) RecyclerView mRecyclerView;
	@Bind(R.id.next_image) ImageView mNextImage;

	private String productName;
	private String orderUrl;

	/**
	 * Upper bound on selected cards; it is 1 when the intent carries no limit extra.
	 */
	private int maxCount;

	private SelectPrintMultipleAdapter adapter;

	private PrintSelectionFragment printFragment;

	private SelectPrintMultipleAdapter.OnItemCheckListener itemListener = new SelectPrintMultipleAdapter.OnItemCheckListener() {
		@Override
		public void onItemCheckedChanged(int position, boolean isChecked) {
			// With maxCount 3 and countSelected() at 3, a new check gives 3 + 1 > 3, so it is
			// undone and a toast names the limit; unchecking never hits this branch.
			if (isChecked && adapter.countSelected() + 1 > maxCount) {
				adapter.uncheckItem(position);
				String message = String.format(Locale.US, getString(R.string.select_photo_limit_msg), maxCount);
				Toast.makeText(SelectPrintMultipleActivity.this, message, Toast.LENGTH_SHORT).show();
			} else {
				// The stored state is toggled rather than set from isChecked, so each accepted
				// callback flips it once; the next image then stays enabled only while
				// countSelected() is above zero.
				adapter.checkedStates.set(position, !adapter.checkedStates.get(position));
				mNextImage.setEnabled(adapter.countSelected() > 0);
			}
		}

		@Override
		public void onItemClick(int position) {
			// Opens the detail screen for the card at the tapped position in the adapter's items
			// list.
			startActivity(CollectionDetailActivity.createIntent(SelectPrintMultipleActivity.this, adapter.items.get(position)));
		}
	};

	public static Intent createIntent(Context context, String productName, String title, String orderUrl, int maxCount) {
		Intent intent = new Intent(context, SelectPrintMultipleActivity.class);
		intent.putExtra(EXTRA_PRODUCT_NAME, productName);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_ORDER_URL, orderUrl);
		intent.putExtra(EXTRA_MAX_COUNT, maxCount);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_print_multiple);

		// Binding must follow setContentView so the recycler and next image exist before later
		// steps use them.
		ButterKnife.bind(this);

		productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		orderUrl = getIntent().getStringExtra(EXTRA_ORDER_URL);
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);

		android.support.v7.a.a_2 actionBar = c();
		if (actionBar != null) {
			actionBar.a(title);
			actionBar.a(true);
		}

		adapter = new SelectPrintMultipleAdapter(this, itemListener);

		printFragment = (PrintSelectionFragment) getSupportFragmentManager().a(PrintSelectionFragment.class.getName());

		List<GreetingCard> collection = GreetingCard.getCollection(this, productName);
		// Item count before the collection is appended; 0 for a fresh adapter.
		int previousSize = adapter.items.size();
		adapter.items.addAll(collection);
		// every added card starts unchecked
		for (GreetingCard card : collection) {
			adapter.checkedStates.add(false);
		}
		// The start argument is previousSize - 1 unless the list was empty: 0 items before gives
		// 0, 4 items before gives 3.
		adapter.b(previousSize == 0 ? 0 : previousSize - 1, adapter.items.size());

		mRecyclerView.setHasFixedSize(true);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(GridUtil.getColumnCount(this));
		layoutManager.g();
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		// Saved lists replace the freshly loaded ones wholesale, so check marks survive
		// recreation; items and checkedStates are restored together so positions keep matching.
		if (savedInstanceState != null) {
			adapter.items = (ArrayList) savedInstanceState.getSerializable("key_data");
			adapter.checkedStates = (ArrayList) savedInstanceState.getSerializable("key_checklist");
			if (adapter.items.size() > 0) {
				adapter.a(0, adapter.items.size());
			}
		}

		// Computed after any restore so the image reflects restored check marks, not the fresh
		// unchecked list.
		mNextImage.setEnabled(adapter.countSelected() > 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones onCreate reads back.
		outState.putSerializable("key_data", adapter.items);
		outState.putSerializable("key_checklist", adapter.checkedStates);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is treated as a back press.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.next)
	void onNextBtnClick() {
		// Clicks come from the next view even while the image is disabled, so this guard ignores
		// them when no card is selected.
		if (mNextImage.isEnabled()) {
			// The selection is saved through PrintItem for this product before the fragment is
			// shown.
			PrintItem.replaceAllOfType(productName, adapter.getSelectedCards());
			android.support.v4.app.o transaction = getSupportFragmentManager().a();
			// printFragment may still be null here, so it is only removed when present.
			if (printFragment != null) {
				transaction.b(printFragment);
			}
			// A fresh fragment built from the current selection takes the same class-name tag that
			// onCreate looks up.
			printFragment = PrintSelectionFragment.newInstance(adapter.getSelectedCards());
			transaction.a(printFragment, PrintSelectionFragment.class.getName()).b();
		}
	}

	/**
	 * Navigates to the order web page for the selected product.
	 */
	@Override
	public final void onPrintClicked() {
		// Uses the product name and order URL taken from the launch intent.
		startActivity(PrintWebViewActivity.createIntent(this, productName, orderUrl));
	}

	/**
	 * Handles error responses
	 * @param error response to be handled
	 */
	@Override
	public final void onError(ApiException error) {
		// NETWORK errors get the offline message; every other type gets the try-again-later text
		// plus the exception message on a new line.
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

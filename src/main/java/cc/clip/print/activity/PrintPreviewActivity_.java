/*
 * Subclass of PrintPreviewActivity that loads the "mProduct" and "mOrderUrl" extras into card and
 * orderUrl before the superclass's onCreate, then sets the preview layout. Every setContentView
 * variant is followed by view binding. That binding finds previewView, shows the card in it and
 * wires the next button. Tapping next records the card in PrintItem under its name. It then shows
 * a fresh PrintSelectionFragment for the card in place of any earlier one. IntentBuilder puts the
 * extras under the keys that loadExtras reads, and setIntent reloads them.
 */
package cc.clip.print.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cc.clip.R;
import cc.clip.print.db.PrintItem;
import cc.clip.print.fragment.PrintSelectionFragment;
import cc.clip.print.view.PreviewVideoLayout;
import cc.clip.product.model.GreetingCard;

public final class PrintPreviewActivity_
extends PrintPreviewActivity
implements org.a.a.b.a_2, org.a.a.b.b_2
{
	private final org.a.a.b.c_2 injector = new org.a.a.b.c_2();

	public static IntentBuilder intentBuilder(Context context)
	{
		return new IntentBuilder(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (org.a.a.b_2.a() < 5)
		{
			// A repeat count of 0 limits this to the first event of a held back key.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		org.a.a.b.c_2 previous = org.a.a.b.c_2.a(injector);
		org.a.a.b.c_2.a((org.a.a.b.b_2) this);
		// Extras are loaded before super.onCreate, so the superclass's onCreate already sees card
		// and orderUrl.
		loadExtras();
		super.onCreate(savedInstanceState);
		org.a.a.b.c_2.a(previous);
		// The setContentView override below runs view binding, so previewView and the next button
		// are wired once this line returns.
		setContentView(R.layout.activity_print_preview);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		injector.a((org.a.a.b.a_2) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		injector.a((org.a.a.b.a_2) this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		injector.a((org.a.a.b.a_2) this);
	}

	@Override
	public void a(org.a.a.b.a_2 hasViews)
	{
		// previewView is used unconditionally at the end of this method, so the layout must
		// contain preview_btn.
		previewView = ((PreviewVideoLayout) hasViews.findViewById(R.id.preview_btn));
		View next = hasViews.findViewById(R.id.next);
		// The next button is optional; without it no click handler is set, and the preview is
		// still filled.
		if (next != null)
		{
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view)
				{
					// The card is recorded for printing before the selection fragment is shown.
					PrintItem.put(card.getName(), card);
					android.support.v4.app.o transaction = getSupportFragmentManager().a();
					// A fragment kept from an earlier tap is passed to this transaction before the
					// field is pointed at a new one built for the current card.
					if (printSelectionFragment != null)
					{
						transaction.b(printSelectionFragment);
					}
					printSelectionFragment = PrintSelectionFragment.newInstance(card);
					// The fragment is added under its class name as the tag.
					transaction.a(printSelectionFragment, PrintSelectionFragment.class.getName()).b();
				}
			});
		}
		previewView.setCard(card);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId_ = item.getItemId();
		boolean res = false;
		switch (itemId_)
		{
		case android.R.id.home:
			onBackPressed();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	private void loadExtras()
	{
		Bundle extras_ = getIntent().getExtras();
		// A missing key, or no extras at all, leaves the field's current value in place.
		if (extras_ != null)
		{
			if (extras_.containsKey("mProduct"))
			{
				card = ((GreetingCard) extras_.getSerializable("mProduct"));
			}
			if (extras_.containsKey("mOrderUrl"))
			{
				orderUrl = extras_.getString("mOrderUrl");
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent)
	{
		super.setIntent(newIntent);
		// Reloading here makes card and orderUrl follow the new intent as well.
		loadExtras();
	}

	/**
	 * Builds the intent for this screen; product and orderUrl store their values under "mProduct"
	 * and "mOrderUrl".
	 */
	public static final class IntentBuilder
	extends org.a.a.a.a_2<IntentBuilder>
	{
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context)
		{
			super(context, PrintPreviewActivity_.class);
		}

		/**
		 * The launcher is chosen in this order: support fragment, then platform fragment, then
		 * Activity context, then any other context. Only the last path starts the screen without
		 * the request code. On API 16 and later, the overloads with an extra argument are used.
		 */
		@Override
		public void a(int requestCode)
		{
			if (supportFragment != null)
			{
				supportFragment.startActivityForResult(c, requestCode);
			}
			else
			{
				if (fragment != null)
				{
					if (Build.VERSION.SDK_INT >= 16)
					{
						fragment.startActivityForResult(c, requestCode, a);
					}
					else
					{
						fragment.startActivityForResult(c, requestCode);
					}
				}
				else
				{
					if ((b instanceof Activity))
					{
						android.support.v4.app.a_2.a((Activity) b, c, requestCode, a);
					}
					else
					{
						if (Build.VERSION.SDK_INT >= 16)
						{
							b.startActivity(c, a);
						}
						else
						{
							b.startActivity(c);
						}
					}
				}
			}
		}

		public IntentBuilder product(GreetingCard card)
		{
			return super.a("mProduct", card);
		}

		public IntentBuilder orderUrl(String orderUrl)
		{
			return super.a("mOrderUrl", orderUrl);
		}
	}
}

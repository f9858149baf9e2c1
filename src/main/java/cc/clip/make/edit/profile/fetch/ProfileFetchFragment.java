/*
 * The host activity must implement ProfileFetchCallback; onAttach casts to it, and a host that
 * does not implement it throws ClassCastException. The fetch starts once, in onCreate. It emits
 * the result of ApiClient.fetchLinkedInProfile or its exception to two handlers, which pass the
 * outcome to the callback when one is attached. Because the fragment is retained, a new host
 * attaches to the same fetch.
 */
package cc.clip.make.edit.profile.fetch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.clip.api.ApiClient;
import cc.clip.make.model.db.Profile;

/**
 * Headless, retained: fetches the LinkedIn profile for the token it was made with, off the main
 * thread, and hands it to the host activity (a ProfileFetchCallback).
 */
public class ProfileFetchFragment extends Fragment
{
	private static final String KEY_TOKEN = "linked_in_token";

	private ProfileFetchCallback callback;
	private d.h_2 subscription;

	public static ProfileFetchFragment newInstance(String linkedInToken)
	{
		ProfileFetchFragment fragment = new ProfileFetchFragment();
		Bundle args = new Bundle();
		args.putString(KEY_TOKEN, linkedInToken);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Detach clears the callback, so a result arriving between hosts is dropped by the null
		// checks below.
		callback = (ProfileFetchCallback) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retention keeps onCreate from running again when the host is recreated, so the profile
		// is fetched only once.
		setRetainInstance(true);
		String token = getArguments().getString(KEY_TOKEN);
		subscription = d.a_2.a((d.a_2.c_2<Profile>) emitter -> {
			try
			{
				emitter.a(ApiClient.fetchLinkedInProfile(token));
				emitter.a();
			}
			catch (Exception e)
			{
				emitter.a(e);
			}
		}).b(d.h.d_2.a()).a(d.a.b.a_2.a()).a(profile -> {
			if (callback != null)
			{
				callback.onProfileLoaded(profile);
			}
		}, throwable -> {
			if (callback != null)
			{
				callback.onProfileFailed();
			}
		});
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		callback = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The handle is released only when the retained fragment is destroyed for good, not when a
		// host detaches.
		subscription.w_();
	}

	public interface ProfileFetchCallback
	{
		void onProfileLoaded(Profile profile);

		void onProfileFailed();
	}
}

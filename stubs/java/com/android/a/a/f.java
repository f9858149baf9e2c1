package com.android.a.a;

/**
 * Stand-in for the in-app billing helper's `IabResult` (obfuscated `f`): a response code
 * (0 = OK) and a message. Plain stand-in.
 */
public class f
{
	public final int a;
	private final String message;

	public f(int response, String message)
	{
		this.a = response;
		this.message = message == null || message.trim().isEmpty()
				? "response " + response
				: message + " (response: " + response + ")";
	}

	/** isFailure */
	public boolean a()
	{
		return a != 0;
	}

	@Override
	public String toString()
	{
		return "IabResult: " + message;
	}
}

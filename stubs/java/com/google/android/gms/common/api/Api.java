package com.google.android.gms.common.api;

/**
 * Stand-in for Play Services' `Api` (real name): the token of an API added to a client
 * (only LocationServices.API here). Plain stand-in.
 */
public final class Api
{
	private final String name;

	public Api(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}

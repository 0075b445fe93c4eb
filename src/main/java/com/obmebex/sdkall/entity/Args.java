package com.obmebex.sdkall.entity;

/**
 * Body of a token check: the channel's login result as one JSON string.
 */
public class Args {
	public String args;
}

package com.mivorio.dev658525.app801468;

/** Stand-in for the ad service's settings (see AdManager): where a banner is placed. */
public final class AdConfig {

	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}

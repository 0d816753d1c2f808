package com.mivorio.dev658525.app801468;

/** Told which tile of the photo grid was tapped. */
public interface PhotoClickListener {
	void openContent(int position);
}

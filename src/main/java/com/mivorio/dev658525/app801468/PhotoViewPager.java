package com.mivorio.dev658525.app801468;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager, one photo a page (layout photo_main). */
public class PhotoViewPager extends ViewPager {

	/** A view of the page in use; the viewer lets go of it when another page is selected. */
	View currentPageView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.galvono.plug_in.ui.viewpagerindicator;

/**
 * Adapters supply an icon resource for each page index.
 */
public interface IconPagerAdapter {

	// From PagerAdapter
  public abstract int getCount();
	
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
}

package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner 2.0.x's OnItemClickListener (not served by any registry): a click
 * on a banner page, with the page's index in the data list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner 2.0.x's CBViewHolderCreator (com.bigkoo:convenientbanner, not
 * served by any registry): makes one page holder per banner page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

package com.zhouwei.mzbanner.holder;

/** Stand-in for MZBannerView (not served by any registry): makes a holder for each page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

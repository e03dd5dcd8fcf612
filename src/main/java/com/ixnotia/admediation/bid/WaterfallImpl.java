/*
 * Implements the bidding kit's Waterfall as a list that is re-sorted after every insert. entries()
 * hands out that live list. For example, inserting prices 100, 300 and 200 yields 300, 200, 100.
 */
package com.ixnotia.admediation.bid;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its entries in WaterfallEntryImpl's order, highest CPM first.
 */
public class WaterfallImpl implements Waterfall {
    private List<WaterfallEntryImpl> mEntries = new ArrayList<>();

    @Override
    public Iterable<WaterfallEntryImpl> entries() {
        return mEntries;
    }

    @Override
    public void insert(Bid bid) {
        mEntries.add(new WaterfallEntryImpl(bid, bid.getPrice(), bid.getBidderName()));
        Collections.sort(mEntries);
    }
}

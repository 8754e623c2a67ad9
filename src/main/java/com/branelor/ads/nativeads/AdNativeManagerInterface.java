package com.branelor.ads.nativeads;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

/** Native ads placed among a RecyclerView's rows, one every getAdDisplayFrequency() rows. */
public interface AdNativeManagerInterface extends LifecycleObserver {

    void destroy();

    int getAdDisplayFrequency();

    RecyclerView.ViewHolder getAdViewHolder(ViewGroup parent);

    /** The adapter's item count for the given number of content rows. */
    int getCount(int count);

    /** The content row shown at an adapter position. */
    int getIndex(int position);

    int getItemViewType();

    /** The adapter position of a content row. */
    int getPositionFromIndex(int index);

    /**
     * Until ads load, getCount adds no slots: 10 rows give 10.
     */
    boolean isNativeAdsLoad();

    /**
     * Does nothing while the list scrolls; otherwise it refreshes firstPosition through
     * lastPosition inclusive.
     */
    void notifyItemChanged(int firstPosition, int lastPosition, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void setOnScrollListener(RecyclerView recyclerView);
}

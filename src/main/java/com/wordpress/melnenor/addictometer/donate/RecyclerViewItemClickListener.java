package com.wordpress.melnenor.addictometer.donate;

/**
 * Interface for RecyclerView item click
 */
public interface RecyclerViewItemClickListener {
    /**
     * Called when a list item is clicked
     * @param item the clicked item
     * @param position the position of the item clicked
     */
    void onListItemClicked(Object item, int position);
}

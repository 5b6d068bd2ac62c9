package com.bradarel.ceolesson.other.widget.cplist;

/**
 * Create Swipe Menu.
 * <p>
 */
public interface SwipeMenuCreator {

    /**
     * Implementations fill the menu passed in; nothing is returned.
     */
    void create(SwipeMenu menu);
}

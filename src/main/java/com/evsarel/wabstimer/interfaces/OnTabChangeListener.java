/*
 * Asks the host to move its pager to a position.
 */
package com.evsarel.wabstimer.interfaces;

public interface OnTabChangeListener {

    void setCurrentViewPagerItemTo(int position);
}

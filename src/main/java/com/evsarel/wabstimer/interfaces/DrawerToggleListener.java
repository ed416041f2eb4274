/*
 * Callback receiving whether a drawer has opened or closed.
 */
package com.evsarel.wabstimer.interfaces;

public interface DrawerToggleListener {

    void onDrawerToggle(boolean isOpen);
}

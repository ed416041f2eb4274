/*
 * Tells a selected page to apply its background colour.
 */
package com.evsarel.wabstimer.interfaces;

public interface PageSelectedListener {

    void setBackgroundColor();
}

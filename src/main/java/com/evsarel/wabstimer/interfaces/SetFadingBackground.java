/*
 * Paired calls that turn a view's fading on and off.
 */
package com.evsarel.wabstimer.interfaces;

public interface SetFadingBackground {

    void setFadeEnable();

    void setFadeDisable();
}

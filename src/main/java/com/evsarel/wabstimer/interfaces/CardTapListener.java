/*
 * Host callbacks, each taking whether a card was clicked.
 */
package com.evsarel.wabstimer.interfaces;

public interface CardTapListener {

    void snackbarUpdated(boolean hasClicked);

    void snakbarReorderUpdated(boolean hasClicked);
}

/*
 * Callback taking the clicked View from an about-screen item.
 */
package com.evsarel.wabstimer.interfaces;

import android.view.View;

public interface AboutItemClickListener {

    void onAboutClick(View view);
}

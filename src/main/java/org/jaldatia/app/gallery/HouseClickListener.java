/*
 * Click handler for the house gallery images; it keeps the fragment passed in and reads the
 * clicked view's id.
 */
package org.jaldatia.app.gallery;

import android.view.View;

class HouseClickListener implements View.OnClickListener {

    final HouseFragment fragment;

    HouseClickListener(HouseFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {

        int id = view.getId();
    }
}

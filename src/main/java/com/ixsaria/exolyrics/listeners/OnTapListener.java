/*
 * Callback the album and song adapters use to report a tapped row's id and name.
 */
package com.ixsaria.exolyrics.listeners;

public interface OnTapListener {
    void onTapView(String ID, String Name);
}

/*
 * Main-thread task, posted by RssLoader after it parses the cache, that shows the loader's current
 * items in a fragment.
 */
package org.jaldatia.app.rss;

class ShowItemsRunnable implements Runnable {

    final RssLoader loader;
    final RssFragment fragment;

    ShowItemsRunnable(RssLoader loader, RssFragment fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Same guard as onLoadFinished(): no update once the fragment is detached, being removed
        // or has saved its state.
        if (!fragment.isDetached() && !fragment.isRemoving() && !fragment.isStateSaved())
            fragment.showItems(loader.items);
    }
}

/*
 * Runs on the main thread through the activity's handler and pushes the loader's current list into
 * the fragment.
 */
package org.jaldatia.app.events;

/**
 * Hands the events of the loader to the fragment.
 */
class EventsUpdater implements Runnable {

    final EventsLoader loader;

    final EventsFragment eventsFragment;

    EventsUpdater(EventsLoader loader, EventsFragment eventsFragment) {
        this.loader = loader;
        this.eventsFragment = eventsFragment;
    }

    @Override
    public void run() {
        // Checked again because the fragment may have left or saved its state between posting and
        // running.
        if (!eventsFragment.isDetached() && !eventsFragment.isRemoving() && !eventsFragment.isStateSaved()) {
            eventsFragment.setEvents(loader.events);
        }
    }
}

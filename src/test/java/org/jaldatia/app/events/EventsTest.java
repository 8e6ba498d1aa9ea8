/*
 * Checks the events page of MainActivity against the page TestSite serves: the cards, the fallback
 * to the cached copy, the row parser, each card's dialog, and its share and link buttons. The
 * cards helper lays out the events RecyclerView through Host so that every row exists as a child
 * view. Each test launches a fresh activity after the rule has written the files, so the download
 * sees them.
 */
package org.jaldatia.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jaldatia.app.Host;
import org.jaldatia.app.MainActivity;
import org.jaldatia.app.R;
import org.jaldatia.app.TestSite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Rule
    public final TestSite site = new TestSite();

    private static List<View> cards(MainActivity activity) {
        return Host.rows(Host.list(activity, R.id.recyclerviewEvents));
    }

    @Test
    public void showsTheWelcomeCardThenTheDownloadedEvents() {
        MainActivity activity = Host.launch();
        List<View> cards = cards(activity);
        // The two served rows give exactly two cards, with Fete first, so no welcome card is shown
        // next to downloaded events.
        assertEquals(2, cards.size());
        assertEquals("Fete", Host.text(cards.get(0), R.id.titleText));
        assertEquals("Grande fete", Host.text(cards.get(0), R.id.descriptionText));
        assertEquals("Loto", Host.text(cards.get(1), R.id.titleText));

        // An adapter given a null list instead reports one item: a welcome card titled with the
        // app's name.
        EventAdapter welcome = new EventAdapter(activity, null);
        EventAdapter.EventViewHolder card = welcome.onCreateViewHolder(Host.list(activity, R.id.recyclerviewEvents), 0);
        welcome.onBindViewHolder(card, 0);
        assertEquals(1, welcome.getItemCount());
        assertEquals(activity.getString(R.string.app_name), card.titleText.getText().toString());
    }

    @Test
    public void showsTheCachedPageWhenTheDownloadFails() throws Exception {
        // Removing the page makes the server answer 404, so the app falls back to htmltmp.html in
        // the cache directory, which is written here before launch.
        site.write(TestSite.EVENTS, null);
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "htmltmp.html");
        Files.write(cache.toPath(), "<article><div class=\"row\"><h6>Kermesse</h6><p>En juin</p></div></article>".getBytes());
        List<View> cards = cards(Host.launch());
        assertEquals(1, cards.size());
        assertEquals("Kermesse", Host.text(cards.get(0), R.id.titleText));
    }

    @Test
    public void parsesRowsWithImageTitleLinkAndText() throws Exception {
        MainActivity activity = Host.launch();
        // After a successful launch this cache file holds the downloaded page, and it is parsed
        // again directly here.
        File page = new File(activity.getCacheDir(), "htmltmp.html");
        // Fragment 0 is taken to be the EventsFragment of page 0.
        EventsFragment fragment = (EventsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ArrayList<Event> events = new EventsLoader(fragment).parseEvents(page);
        assertEquals(2, events.size());
        assertEquals("https://charity.example/fete.png", events.get(0).imageUri.toString());
        // The first row's image and link come from its img src and from the a href in its title;
        // its paragraph becomes the summary.
        assertEquals("https://charity.example/fete/", events.get(0).link);
        assertEquals("Grande fete", events.get(0).summary);
        // The second row has no img or a, so both stay null, and its paragraph text is read as the
        // description.
        assertNull(events.get(1).imageUri);
        assertNull(events.get(1).link);
        assertEquals("Loto du soir", events.get(1).description);
        Files.write(page.toPath(), "<article><div class=\"row\"><p>Sans titre</p></div></article>".getBytes());
        // A row with no title heading gives an empty title, not null.
        assertEquals("", new EventsLoader(fragment).parseEvents(page).get(0).title);
    }

    @Test
    public void tappingACardShowsItsDialogWhoseButtonOpensTheLink() {
        MainActivity activity = Host.launch();
        cards(activity).get(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fete", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Grande fete", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // On a card with a link, the negative button opens that link; idle runs the work the click
        // posted before the started intent is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://charity.example/fete/", link.getDataString());

        cards(activity).get(0).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button only dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        cards(activity).get(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonOpensAChooserWithTheEvent() {
        MainActivity activity = Host.launch();
        cards(activity).get(0).findViewById(R.id.buttonShareEvent).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text joins the summary, the link, the summary again and the charity's address with
        // blank lines; the subject is the title.
        assertEquals("Grande fete\n\nhttps://charity.example/fete/\n\nGrande fete\n\nhttp://charity.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Fete", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void takeALookButtonOpensTheLink() {
        MainActivity activity = Host.launch();
        cards(activity).get(0).findViewById(R.id.buttonTakeALook).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://charity.example/fete/", link.getDataString());
        // The second card has no link, so its button starts nothing.
        cards(activity).get(1).findViewById(R.id.buttonTakeALook).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

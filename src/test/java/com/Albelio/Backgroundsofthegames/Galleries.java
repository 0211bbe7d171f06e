/*
 * Test helper shared by the suites. It lists the twelve gallery numbers and loads their activity
 * classes and title IDs by reflection in a static block. It also builds asset folder paths, finds
 * context menu items by title, reads streams to bytes and waits for pending image loads. A failed
 * lookup throws AssertionError, so a renamed class or resource fails every test that touches this
 * class.
 */
package com.Albelio.Backgroundsofthegames;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;

/** The twelve gallery screens, and waiting for their image loads. */
final class Galleries {

    static final String[] NUMBERS = {
            "120107", "120199", "120207", "120228", "120231", "120236",
            "120239", "120243", "120246", "120249", "120263", "120562",
    };

    @SuppressWarnings("unchecked")
    static final Class<? extends AndromoActivity>[] CLASSES = new Class[NUMBERS.length];

    static final int[] TITLES = new int[NUMBERS.length];

    static {
        try {
            for (int i = 0; i < NUMBERS.length; i++) {
                CLASSES[i] = (Class<? extends AndromoActivity>) Class.forName(
                        "com.Albelio.Backgroundsofthegames.Gallery" + NUMBERS[i]);
                TITLES[i] = R.string.class.getField("Gallery" + NUMBERS[i] + "_activity_title").getInt(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Galleries() {
    }

    static String folder(int gallery) {
        // For example, gallery 0 gives Gallery120107/gallery_724455_605259_120107/.
        return "Gallery" + NUMBERS[gallery] + "/gallery_724455_605259_" + NUMBERS[gallery] + "/";
    }

    /** The item titled {@code title} of the context menu a long press on {@code cell} opens, or null. */
    static MenuItem menuItem(View cell, int title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(cell.getContext());
        // Calls the view's context-menu listener to fill the menu, as a long press would.
        cell.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (cell.getContext().getString(title).equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** All the bytes of {@code in}, which is then closed. */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream; a read of 0 bytes writes nothing and loops again.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Lets every image load started so far finish and deliver its result on the main thread. */
    static void finishLoads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute queues on this serial executor, so the latch counts down only after
        // every earlier doInBackground has finished; the idle then runs their onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Test helpers that reach into Swing screens. They read a private component by field name, feed
 * key events to a text field, run code on the event thread, and answer a modal dialog from a
 * timer. The tests wrap type in onEdt because type edits the field's document and calls its
 * listeners directly, with no event queue in between.
 */
package com.telvozo.pos;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Drives the screens as a user would: their components, typing, and answering a modal dialog. */
public class Ui {

    @SuppressWarnings("unchecked")
    public static <T> T get(Object screen, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the screen's own class, not its superclasses, so the name
        // must be a field declared there. The cast is unchecked, so a wrong type fails only where
        // the caller assigns the result.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(screen);
    }

    /**
     * Types the text key by key as the field's key listeners see it: pressed, then the character
     * goes into the field, typed, released. Typing starts at the end of the text.
     */
    public static void type(JTextField field, String text) {
        field.setCaretPosition(field.getDocument().getLength());
        for (char c : text.toCharArray()) {
            int code = KeyEvent.getExtendedKeyCodeForChar(c);
            long now = System.currentTimeMillis();
            for (KeyListener l : field.getKeyListeners()) {
                l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, c));
            }
            field.replaceSelection(String.valueOf(c));
            for (KeyListener l : field.getKeyListeners()) {
                // A KEY_TYPED event must carry VK_UNDEFINED as its key code, or the KeyEvent
                // constructor throws. Pressed and released events carry the real code. Modifiers
                // are 0, so an upper-case letter arrives without Shift.
                l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
                l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, c));
            }
        }
    }

    public static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread. An exception thrown by r comes back wrapped
        // in an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** Opens a modal dialog with show, and lets user answer it once it is on screen. */
    public static <T> T answer(Callable<T> show, Consumer<JDialog> user) throws Exception {
        // The listener is added after construction so that the lambda can refer to timer and stop
        // it.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // The first showing JDialog is handed to user once, and the timer stops so that
                // nothing is answered twice. Any showing dialog counts, not only the one that show
                // opened.
                if (w instanceof JDialog && w.isShowing()) {
                    timer.stop();
                    user.accept((JDialog) w);
                    return;
                }
            }
        });
        timer.start();
        // Runs on the calling thread. While a modal dialog blocks here, Swing keeps dispatching
        // events, so the timer still fires and user can close the dialog, which lets call return.
        return show.call();
    }
}

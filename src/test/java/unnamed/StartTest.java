/*
 * Checks the state right after start, a window of 64 unlit buttons and one 200 ms frame, and that
 * disposing the window ends the program.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

class StartTest extends SimPhidgetRunner {

	@Test
	void startShowsEmptyWindowAndClosingEndsProgram() throws Exception {
		assertTrue(sync(() -> app.getShell().getText()).startsWith("SimPhidget V1.0 "));
		assertEquals(64, app.myButtons.length);
		for (int i = 0; i < 64; i++) {
			assertFalse(lit(i));
		}
		assertEquals("1 of 1 (200ms)", frameInfo());

		// exit: the window asks before it closes, and its disposal ends the program
		assertEquals(1, (int) sync(() -> app.getShell().getListeners(SWT.Close).length));
		stop();
		// stop disposes the main window on the display thread and joins the program thread; the
		// display must then be disposed.
		assertTrue(display.isDisposed());
	}
}

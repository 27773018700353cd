/*
 * Tests frame navigation and editing through the main window's add, previous, next, delete, dup,
 * insert, loop and play buttons. Each test starts from one empty frame of 200 ms, reached by
 * pressing delete until a single frame is left. Results are read from the frame label, the model
 * and the LED button images.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FrameTest extends SimPhidgetRunner {

	/** Back to one empty frame of 200 ms, through the delete button. */
	@BeforeEach
	void oneFrame() {
		// Ends because delete is expected to keep the last remaining frame.
		while (anim().getMNumFrames() > 1) {
			press("delete");
		}
		press("clear");
		anim().getFrame(0).setMDuration(200);
	}

	@Test
	void addAppendsAndKeepsCurrent() {
		pressLED(3);
		press("add");
		assertEquals("1 of 2 (200ms)", frameInfo());
		press(">");
		assertFalse(lit(3));
	}

	@Test
	void previousAndNextStopAtTheEndsAndRepaintWithTheSameImages() {
		Image off = sync(() -> app.myButtons[0].getImage());
		press("add");
		press("add");
		press(">");
		press(">");
		press(">");
		// Three presses of next from frame 1 must stop at frame 3 rather than wrap.
		assertEquals(3, anim().getMCurrFrame());
		press("<");
		press("<");
		press("<");
		assertEquals("1 of 3 (200ms)", frameInfo());
		// Navigating must repaint the button with the very same Image object used before.
		assertSame(off, sync(() -> app.myButtons[0].getImage()));
	}

	@Test
	void deleteShowsNextOrNewLastAndKeepsTheOnlyFrame() {
		press("add");
		press("add");
		anim().getFrame(2).setMDuration(333);
		press(">");
		// Deleting frame 2 of 3 should show the former frame 3, now number 2, with its 333 ms; the
		// next delete leaves frame 1 as the new last.
		press("delete");
		assertEquals("2 of 2 (333ms)", frameInfo());
		press("delete");
		assertEquals("1 of 1 (200ms)", frameInfo());
		press("delete");
		assertEquals(1, anim().getMNumFrames());
	}

	@Test
	void dupCopiesLedsAndDurationIntoTheNextFrame() {
		press("add");
		pressLED(5);
		anim().getFrame(0).setMDuration(450);
		// Expects a copy of frame 1 inserted as frame 2, with its LEDs and 450 ms, while the old
		// frame 2 becomes frame 3 with 200 ms.
		press("dup");
		assertEquals("2 of 3 (450ms)", frameInfo());
		assertTrue(lit(5));
		pressLED(5);
		// Turning LED 5 off in the copy leaves it on in frame 0, so the copy holds its own LEDs.
		assertTrue(anim().getFrame(0).getLED(0, 5).getMState());
		assertEquals(200, anim().getFrame(2).getMDuration());
	}

	@Test
	void insertPutsAnEmptyFrameAfterTheCurrent() {
		press("add");
		anim().getFrame(1).setMDuration(300);
		pressLED(0);
		// The new empty frame goes in as frame 2, pushing the 300 ms frame to number 3.
		press("insert");
		assertEquals("2 of 3 (200ms)", frameInfo());
		assertFalse(lit(0));
		assertEquals(300, anim().getFrame(2).getMDuration());
	}

	@Test
	void loopFlipsWithTheButton() {
		boolean loop = anim().getMLoop();
		press("loop");
		assertEquals(!loop, anim().getMLoop());
		press("loop");
		assertEquals(loop, anim().getMLoop());
	}

	@Test
	void playShowsEachFrameForItsDurationAndStopsOnTheLast() {
		press("add");
		press("add");
		anim().getFrame(2).getLED(0, 0).setMState(true);
		for (int i = 0; i < 3; i++) {
			anim().getFrame(i).setMDuration(150);
		}
		Set<Integer> painted = new TreeSet<Integer>();
		sync(() -> {
			// Records the current frame number whenever button 0 repaints, giving the set of
			// frames shown.
			app.myButtons[0].addListener(SWT.Paint, e -> painted.add(app.getAnimHandle().getMCurrFrame()));
			return null;
		});
		long begin = System.currentTimeMillis();
		press("play");
		// The press blocks while playing, and three frames of 150 ms need at least 450 ms.
		assertTrue(System.currentTimeMillis() - begin >= 450);
		assertEquals(Set.of(1, 2, 3), painted);
		assertEquals("3 of 3 (150ms)", frameInfo());
		assertTrue(lit(0));
	}
}

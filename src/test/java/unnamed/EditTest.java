/*
 * Tests the drawing buttons on the current frame of the 8 by 8 matrix, each test starting from a
 * cleared frame. The on helper reads LED states from the model and, for each of the 64 LEDs,
 * checks that its button image agrees, so every assertion covers both model and display.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditTest extends SimPhidgetRunner {

	@BeforeEach
	void clearFrame() {
		press("clear");
	}

	/** The numbers of the LEDs that are on, checking that each button shows its LED. */
	private Set<Integer> on() {
		Set<Integer> on = new TreeSet<Integer>();
		// The current frame number is 1-based, while getFrame takes a 0-based index.
		LEDFrame frame = anim().getFrame(anim().getMCurrFrame() - 1);
		for (int i = 0; i < 64; i++) {
			assertEquals(frame.getLED(i / 8, i % 8).getMState(), lit(i), "button " + i);
			if (frame.getLED(i / 8, i % 8).getMState()) {
				on.add(i);
			}
		}
		return on;
	}

	@Test
	void ledButtonSwitchesItsLed() {
		// LED 19 is row 19 / 8 = 2, column 19 % 8 = 3.
		pressLED(19);
		assertTrue(anim().getFrame(0).getLED(2, 3).getMState());
		assertEquals(Set.of(19), on());
		pressLED(19);
		assertEquals(Set.of(), on());
	}

	@Test
	void clearAndFill() {
		press("fill");
		assertEquals(64, on().size());
		press("clear");
		assertEquals(0, on().size());
	}

	@Test
	void invertFlipsEveryLed() {
		pressLED(0);
		press("invert");
		Set<Integer> on = on();
		assertEquals(63, on.size());
		assertFalse(on.contains(0));
	}

	@Test
	void randomSetsSomeOnAndSomeOff() {
		press("rand");
		int count = on().size();
		assertTrue(count > 0 && count < 64);
	}

	@Test
	void shiftsMoveOneStepAndDropTheEdge() {
		pressLED(27);
		// LED 7 sits in the rightmost column, so the right shift drops it and only 27 moves, to
		// 28.
		pressLED(7);
		press("right");
		assertEquals(Set.of(28), on());
		press("down");
		assertEquals(Set.of(36), on());
		press("left");
		assertEquals(Set.of(35), on());
		press("up");
		assertEquals(Set.of(27), on());

		// the row or column moved in is off
		press("fill");
		press("right");
		// Column 0 is emptied, 64 - 8 = 56; the down shift then empties row 0, whose seven lit
		// LEDs leave 49.
		assertEquals(56, on().size());
		assertFalse(on().contains(0));
		press("down");
		assertEquals(49, on().size());
		assertFalse(on().contains(1));
	}
}

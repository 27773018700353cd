/*
 * Drives the goto, dura and info buttons, whose dialogs run their own event loop. Each answer
 * presses the button asynchronously, waits for the dialog shell, fills its text fields and presses
 * OK or Cancel. The tests expect bad values and Cancel to change nothing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class DialogTest extends SimPhidgetRunner {

	/** Presses the window's button, fills the dialog's fields in turn and presses answer. */
	private void answer(String button, String answer, String... values) throws Exception {
		// Queued with asyncExec, since a blocking sync would not return until the dialog closes.
		pressLater(button);
		Shell dialog = dialog();
		sync(() -> {
			int i = 0;
			for (Control child : dialog.getChildren()) {
				// Text fields are filled in child order; surplus values are ignored.
				if (child instanceof Text && i < values.length) {
					((Text) child).setText(values[i++]);
				}
			}
			return click(find(dialog, answer));
		});
	}

	@Test
	void gotoShowsThatFrameOnly() throws Exception {
		press("add");
		press("add");
		answer("goto", "OK", "3");
		assertEquals("3 of 3 (200ms)", frameInfo());
		// "two" is not a number and 9 is past the last of three frames; neither may move away from
		// frame 3.
		answer("goto", "OK", "two");
		answer("goto", "OK", "9");
		answer("goto", "Cancel", "1");
		assertEquals("3 of 3 (200ms)", frameInfo());
	}

	@Test
	void duraSetsTheCurrentFramesDuration() throws Exception {
		answer("dura", "OK", "450");
		int current = anim().getMCurrFrame();
		assertEquals(current + " of " + anim().getMNumFrames() + " (450ms)", frameInfo());
		answer("dura", "OK", "long");
		assertEquals(450, anim().getFrame(current - 1).getMDuration());
	}

	@Test
	void infoKeepsEditsOnOkOnly() throws Exception {
		answer("info", "OK", "T", "D", "A", "E");
		answer("info", "Cancel", "X", "X", "X", "X");
		LEDAnimation anim = anim();
		assertEquals("T D A E", anim.getMTitle() + " " + anim.getMDescription() + " " + anim.getMAuthor() + " "
				+ anim.getMEmail());
	}
}

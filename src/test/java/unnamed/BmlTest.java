/*
 * Tests saving and opening BML files by invoking SimPhidget's private writeAnimBML and openAnimBML
 * through reflection on the display thread, so no native file dialog opens. One test saves an
 * edited animation and expects opening it to give back the same export. Another opens a
 * hand-written 2 by 4 file and checks its size, header, frames and lit buttons. The last expects a
 * file without markup to make open throw and to leave the animation as it was.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts behind the native file dialogs, at writeAnimBML and openAnimBML. */
class BmlTest extends SimPhidgetRunner {

	@TempDir
	Path dir;

	private boolean save(String path) throws Exception {
		Method write = SimPhidget.class.getDeclaredMethod("writeAnimBML", String.class, LEDAnimation.class);
		write.setAccessible(true);
		// The method is invoked on null, so it must be static; its Boolean result reports whether
		// the write succeeded.
		return sync(() -> (Boolean) write.invoke(null, path, app.getAnimHandle()));
	}

	private void open(String path) throws Exception {
		Method read = SimPhidget.class.getDeclaredMethod("openAnimBML", String.class);
		read.setAccessible(true);
		sync(() -> read.invoke(app, path));
	}

	private String lastFileName() throws Exception {
		Field name = SimPhidget.class.getDeclaredField("mTheAnimFileName");
		name.setAccessible(true);
		return (String) name.get(null);
	}

	@Test
	void saveWritesWhatOpenReadsBack() throws Exception {
		LEDAnimation anim = anim();
		anim.setMTitle("");
		// The empty title and the characters that xmlText escapes must come back unchanged after
		// open, as asserted below.
		anim.setMDescription("Tom & <Jerry>");
		press("add");
		press("add");
		// After two adds there are frames 0 to 2, and their durations 200, 80 and 1500 make any
		// change in frame order visible in the export.
		anim.getFrame(1).setMDuration(80);
		anim.getFrame(2).setMDuration(1500);
		anim.getFrame(0).getLED(0, 7).setMState(true);
		anim.getFrame(2).getLED(6, 1).setMState(true);
		String path = dir.resolve("anim.bml").toString();
		assertFalse(save(null));
		assertTrue(save(path));
		assertEquals(path, lastFileName());
		// Writes to /dev/full fail with no space left, so the save must report failure and keep
		// the remembered name at the last successful path.
		assertFalse(save("/dev/full"));
		assertEquals(path, lastFileName());
		String saved = anim.getBMLExport();

		// Changing the animation first means the comparison below holds only if open replaced it
		// with the file's content.
		press("add");
		press("fill");
		open(path);
		assertEquals(saved, anim().getBMLExport());
		assertEquals("", anim().getMTitle());
		assertEquals("Tom & <Jerry>", anim().getMDescription());
		assertEquals("1 of 3 (200ms)", frameInfo());
		// LED (0, 7) on an 8-wide matrix is number 0 * 8 + 7 = 7.
		assertTrue(lit(7));
		assertFalse(lit(6));
	}

	@Test
	void openTakesSizeHeaderFramesAndLeds() throws Exception {
		File file = dir.resolve("small.bml").toFile();
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<bml width=\"4\" height=\"2\" bits=\"1\" channels=\"1\">\n"
				+ "<header><title>Wave</title><description>d</description><author>a</author><email>e</email></header>\n"
				+ "<frame duration=\"120\"><row>0001</row><row>1000</row></frame>\n"
				+ "<frame duration=\"90\"><row>1111</row><row>0000</row></frame>\n"
				+ "</bml>\n");
		open(file.getPath());
		LEDAnimation anim = anim();
		assertEquals("2 4 Wave d a e", anim.getMRows() + " " + anim.getMCols() + " " + anim.getMTitle() + " "
				+ anim.getMDescription() + " " + anim.getMAuthor() + " " + anim.getMEmail());
		// Two rows of four give eight LED buttons.
		assertEquals(8, app.myButtons.length);
		assertEquals("1 of 2 (120ms)", frameInfo());
		// With width 4, LED n is at row n / 4 and column n % 4: "0001" lights 3 and "1000" lights
		// 4.
		assertTrue(lit(3) && lit(4) && !lit(0) && !lit(7));
		press(">");
		assertEquals("2 of 2 (90ms)", frameInfo());
		assertTrue(lit(0) && lit(3) && !lit(4));
	}

	@Test
	void openOfAFileThatIsNotBmlFailsAndKeepsTheAnimation() throws Exception {
		File file = dir.resolve("notes.bml").toFile();
		Files.writeString(file.toPath(), "just some notes, no markup");
		LEDAnimation anim = anim();
		String before = anim.getBMLExport();
		assertThrows(RuntimeException.class, () -> open(file.getPath()));
		// The failed open must not replace the animation object.
		assertSame(anim, anim());
		assertEquals(before, anim.getBMLExport());
	}
}

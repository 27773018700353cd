package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Runs SimPhidget.main on a thread of its own, as the program does, once for each test class (in
 * a JVM of its own), and drives its window on the display thread.
 */
class SimPhidgetRunner {

	static Display display;
	static SimPhidget app;
	private static Thread mainThread;

	@BeforeAll
	static void start() throws Exception {
		mainThread = new Thread(() -> SimPhidget.main(new String[0]), "SimPhidget");
		mainThread.setDaemon(true);
		mainThread.start();
		while ((display = Display.findDisplay(mainThread)) == null) {
			Thread.sleep(50);
		}
		Field appHandle = SimPhidget.class.getDeclaredField("appHandle");
		appHandle.setAccessible(true);
		while (app == null || sync(() -> app.getShell() == null)) {
			Thread.sleep(50);
			app = (SimPhidget) appHandle.get(null);
		}
	}

	/** Ends the program as the main window's disposal does. */
	@AfterAll
	static void stop() throws Exception {
		if (!display.isDisposed()) {
			display.syncExec(() -> app.getShell().dispose());
		}
		mainThread.join(10000);
	}

	static <T> T sync(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		display.syncExec(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return result.get();
	}

	static LEDAnimation anim() {
		return sync(() -> app.getAnimHandle());
	}

	/** Presses the main window's button with that text, as a click does. */
	static void press(String text) {
		sync(() -> click(find(app.getShell(), text)));
	}

	/** Presses it later, for buttons that open a dialog and wait for it. */
	static void pressLater(String text) {
		display.asyncExec(() -> click(find(app.getShell(), text)));
	}

	static void pressLED(int num) {
		sync(() -> click(app.myButtons[num]));
	}

	/** Whether LED button num shows white. */
	static boolean lit(int num) {
		return sync(() -> {
			ImageData image = app.myButtons[num].getImage().getImageData();
			return image.palette.getRGB(image.getPixel(0, 0)).equals(new RGB(255, 255, 255));
		});
	}

	/** The frame details as shown, e.g. "2 of 3 (200ms)". */
	static String frameInfo() {
		return sync(() -> label("lblAnimFrames").getText().trim() + " " + label("lblAnimFramesDur").getText());
	}

	private static Label label(String name) throws Exception {
		Field field = SimPhidget.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Label) field.get(app);
	}

	/** Waits for a dialog over the main window. */
	static Shell dialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Shell found = sync(() -> {
				for (Shell shell : app.getShell().getShells()) {
					if (shell.isVisible()) {
						return shell;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	static Object click(Control button) {
		button.notifyListeners(SWT.Selection, new Event());
		return null;
	}

	/** The first button below parent with that text. */
	static Control find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && ((Button) child).getText().equals(text)) {
				return child;
			}
			if (child instanceof Composite) {
				Control found = find((Composite) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The splash: a borderless window centred on the display that shows ledphidget.png. The
 * constructor returns when it has closed itself, after about two seconds.
 */
public class SPSplasher {

	private final int SPLASH_TIME = 2000;

	public SPSplasher(Display display) {
		final Shell splash = new Shell(display, SWT.NO_TRIM | SWT.ON_TOP);
		splash.setLayout(new FillLayout());
		Image iSplash = new Image(display, SPSplasher.class.getResourceAsStream("ledphidget.png"));
		Label lblSplash = new Label(splash, SWT.NONE);
		lblSplash.setImage(iSplash);
		splash.pack();

		// center on the display
		Rectangle splashRect = splash.getBounds();
		Rectangle displayRect = display.getBounds();
		splash.setLocation((displayRect.width - splashRect.width) / 2,
				(displayRect.height - splashRect.height) / 2);
		splash.open();

		display.timerExec(SPLASH_TIME, new Runnable() {
			public void run() {
				splash.dispose();
			}
		});
		while (!splash.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		iSplash.dispose();
	}
}

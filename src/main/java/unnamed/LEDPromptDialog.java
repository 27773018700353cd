package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for one value (a frame number, a duration). OK hands the text to the application, which
 * applies it; Cancel changes nothing. The constructor returns when the dialog has closed.
 */
public class LEDPromptDialog {

	public LEDPromptDialog(final SimPhidget app, Shell parent, LEDAnimation anim, String message, String label) {
		final Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText(message);
		dialog.setLayout(new GridLayout(2, false));

		Label lblMessage = new Label(dialog, SWT.NONE);
		lblMessage.setText(message);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		new Label(dialog, SWT.NONE).setText(label);
		final Text txtValue = new Text(dialog, SWT.BORDER);
		txtValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Button bOk = addButtons(dialog);
		bOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				app.setDialogResult(txtValue.getText());
				app.updateAfterDialogResult();
				dialog.close();
			}
		});
		runModal(dialog);
	}

	/**
	 * Adds OK (the default button) and Cancel, which closes the dialog, and returns OK.
	 */
	static Button addButtons(final Shell dialog) {
		Button bOk = new Button(dialog, SWT.PUSH);
		bOk.setText("OK");
		Button bCancel = new Button(dialog, SWT.PUSH);
		bCancel.setText("Cancel");
		dialog.setDefaultButton(bOk);

		bCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});
		return bOk;
	}

	/**
	 * Opens the dialog and returns when it has closed.
	 */
	static void runModal(Shell dialog) {
		dialog.pack();
		dialog.open();
		Display display = dialog.getDisplay();
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}

/*
 * Builds a modal dialog with four labelled text fields filled from the animation's header. OK
 * writes all four values back into the animation and then closes the dialog. The OK and Cancel
 * buttons and the blocking event loop come from LEDPromptDialog's static helpers, so the
 * constructor returns only after the dialog is disposed.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the animation's title, description, author and email. OK stores the edits in the
 * animation, Cancel drops them. The constructor returns when the dialog has closed.
 */
public class LEDInfoDialog {

	public LEDInfoDialog(Shell parent, final LEDAnimation anim) {
		final Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText("Animation Info");
		// Two grid columns put each addField label in the first cell of a row and its text field
		// in the second.
		dialog.setLayout(new GridLayout(2, false));

		final Text txtTitle = addField(dialog, "Title", anim.getMTitle());
		final Text txtDescription = addField(dialog, "Description", anim.getMDescription());
		final Text txtAuthor = addField(dialog, "Author", anim.getMAuthor());
		final Text txtEmail = addField(dialog, "Email", anim.getMEmail());

		// Called after the fields, so OK and Cancel fill the next grid row below them.
		Button bOk = LEDPromptDialog.addButtons(dialog);
		bOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				anim.setMTitle(txtTitle.getText());
				anim.setMDescription(txtDescription.getText());
				anim.setMAuthor(txtAuthor.getText());
				anim.setMEmail(txtEmail.getText());
				dialog.close();
			}
		});
		LEDPromptDialog.runModal(dialog);
	}

	// A label and a text field holding value
	private Text addField(Shell dialog, String label, String value) {
		new Label(dialog, SWT.NONE).setText(label);
		Text txtField = new Text(dialog, SWT.BORDER);
		txtField.setText(value);
		GridData gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// A width hint of 200 pixels keeps pack from sizing a short or empty field to its text.
		gData.widthHint = 200;
		txtField.setLayoutData(gData);
		return txtField;
	}
}

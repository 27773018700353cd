package unnamed;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * The open and save dialogs for BML files.
 */
public class SPUtilsHelper {

	/**
	 * Returns the chosen path, or null when the dialog is cancelled.
	 */
	public String openFileDialog(SimPhidget app, String fileName) {
		return fileDialog(app, fileName, SWT.OPEN);
	}

	/**
	 * Returns the chosen path, or null when the dialog is cancelled.
	 */
	public String saveFileDialog(SimPhidget app, String fileName) {
		return fileDialog(app, fileName, SWT.SAVE);
	}

	// Shows a file dialog for *.bml files, preset to fileName (may be "")
	private String fileDialog(SimPhidget app, String fileName, int style) {
		FileDialog dialog = new FileDialog(app.getShell(), style);
		dialog.setFilterNames(new String[] { "BML Animations (*.bml)", "All Files (*.*)" });
		dialog.setFilterExtensions(new String[] { "*.bml", "*.*" });
		File file = new File(fileName);
		if (file.getParent() != null) {
			dialog.setFilterPath(file.getParent());
		}
		dialog.setFileName(file.getName());
		return dialog.open();
	}
}

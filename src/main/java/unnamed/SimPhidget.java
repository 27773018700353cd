/*
 * Runs an SWT editor for an animation of on/off LEDs: a left pane of control buttons and a right
 * pane holding one image button per LED of the selected frame. All editing goes through the static
 * animation myTestAnim, which the new button and a BML file's header replace outright, rebuilding
 * the right pane to the new size. Frame numbers from getMCurrFrame are 1-based while getFrame
 * takes a 0-based index, hence the recurring getMCurrFrame()-1, and a button's flat index is row *
 * columns + column. Edit methods change only the model, and updateAnimPreview then repaints every
 * button from the LED states. The goto and duration handlers set dialogType before opening a
 * prompt with appHandle, and the public setDialogResult and updateAfterDialogResult then apply the
 * typed text.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Only main creates an instance; it is kept in appHandle, and most state sits in static fields, so
 * every handler and dialog works on the same animation and shell.
 */
public class SimPhidget {
	
	/**
	 * Supplies the open and save file dialogs used by the open and save buttons.
	 */
	private SPUtilsHelper utils = new SPUtilsHelper();
	
	/**
	 * Handed to the file dialogs and to each LEDPromptDialog, which is how those dialogs reach
	 * setDialogResult and updateAfterDialogResult.
	 */
	private static SimPhidget appHandle; 
	
	/**
	 * Set as the shell's title by open.
	 */
	private final String WTITLE = "SimPhidget V1.0 "+
		"(Example College 2008/09) [help @ support@simphidget.example]";

	//LED behaviour
	private final int LED_COLOR_ON = SWT.COLOR_WHITE;
	/**
	 * Both values are SWT system color constants, not RGB values; genButtonImage resolves them
	 * through Display.getSystemColor.
	 */
	private final int LED_COLOR_OFF = SWT.COLOR_BLACK;

	//Size of LED Elements
	private final int BUTTON_SIZE 	= 40;
	/**
	 * BUTTON_SIZE is the width hint of each left-pane button, while LED_WIDTH and LED_HEIGHT give
	 * the pixel size of the two LED images.
	 */
	private final int LED_WIDTH 	= 30;
	private final int LED_HEIGHT 	= 30;
	// Made once and shared by every LED button and repaint
	private Image mButtonBlack;
	/**
	 * The white image marks an LED that is on and the black one an LED that is off.
	 */
	private Image mButtonWhite;

	//Logicial Animation representation 
	private static LEDAnimation myTestAnim;

	//We will need to access the physical LEDs ...
	private static Shell shell;
	/**
	 * Holds rows * columns buttons indexed row * columns + column, and setUpRightButtons replaces
	 * the array whenever the right pane is rebuilt.
	 */
	protected Button[] myButtons;
	/**
	 * Disposed and recreated by destroyRightPane, the new button and the header step of
	 * openAnimBML, so a reference kept from before a rebuild points to a disposed widget.
	 */
	protected Composite cRight;
	
	//Available communications we rely to (see DialogResult etc ..)
	private String dialogResult;
	/**
	 * Reset to 0 by updateAfterDialogResult once the result has been applied.
	 */
	private int dialogType = 0; //we only know gotoFrame 1, Duration 2	
	private boolean mouseButton = false;
	
	//I need to see how many frames I got
	private Label lblAnimFrames;
	/**
	 * updateFrameInfo writes lblAnimFrames as "current of total" and this label as the current
	 * frame's duration.
	 */
	private Label lblAnimFramesDur;
	
	//We will need to store the animation's file path
	private static String mTheAnimFileName = "";

	/*
	 * The phidgetling themse - main methods + GUI
	 *
	 */
	
	public static void main(String[] args) {

		// Create a test animation
		myTestAnim = new LEDAnimation("Title",
				"Description", "Author", "Mail", 8, 8);
		
		// The test animation is created first because open reads its column count to lay out the
		// right pane.
		Display display = new Display();
		
		new SPSplasher(display);
		
		appHandle = new SimPhidget();

		// main stores the returned shell in the static field that the other methods use.
		shell = appHandle.open(display);
		
		// Setting event.doit to false cancels the close, so the window closes only when the user
		// answers YES.
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				int style = SWT.APPLICATION_MODAL
						| SWT.YES | SWT.NO;
				MessageBox messageBox =
						new MessageBox(shell, style);
				messageBox.setText("SimPhidget going to sleep ...");
				messageBox.setMessage("You want to exit the application ?");
				event.doit = messageBox.open() == SWT.YES;
			}
		});
		
		// Standard SWT event loop: it dispatches events and sleeps when none are waiting, until a
		// confirmed close disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Released only after the loop, since every widget and image belongs to this display.
		display.dispose();
	}
	
	/**
	 * num is the flat button index, row * columns + column.
	 */
	public void setButton(int num, boolean state) {
		myButtons[num].setSelection(state);
	}
	
	/**
	 * The returned object is replaced when a new animation is started or a file header is read, so
	 * a reference held across those steps no longer matches the editor.
	 */
	public LEDAnimation getAnimHandle(){
		return myTestAnim;
	}
	
	public Shell getShell(){
		return shell;
	}
	
	
	/*
	 * GUI Methods (+helpers)
	 */
	
	private void ledRandomize() {
		
		// The loops count rows and columns from 1 and subtract 1 for getLED, which takes 0-based
		// coordinates.
		boolean rState = false;
		
		//Fill current frame with random numbers of led state
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {

				rState = false;
				// Math.random returns a value in [0, 1), so each LED is switched on with
				// probability one half.
				if (Math.random() >= 0.5)
					rState = true;
				myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1).setMState(rState);
				
			}
		}
		
		// Refresh GUI button's state
		updateAnimPreview();
	}

	/**
	 * Shifts the current frame down by one row: the bottom row is lost and the top row is cleared;
	 * it changes only the model, so the caller repaints.
	 */
	private void ledMoveDown() {
		
		LED ledHelperSrc  = null;
		LED ledHelperDest = null;
		
		//Set each LED (from last row to second) to the state of the one in the row ABOVE
		for (int i = myTestAnim.getMRows()-1; i >= 1; i--) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {
				ledHelperSrc  = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1);
				ledHelperDest = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i, j-1);
				ledHelperDest.setMState(ledHelperSrc.getMState());
			}
		}
		// Set all LED to miminum (top row)
		for (int i = 1; i <= myTestAnim.getMCols(); i++) {
			
			myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(0, i-1).setMState(false);
			
		}
	}
	
	/**
	 * Shifts the current frame up by one row: the top row is lost and the last row is cleared; the
	 * caller repaints.
	 */
	private void ledMoveUp() {
		
		LED ledHelperSrc = null;
		LED ledHelperDest = null;
		
		//Copy each LED (from second row to end) to the one in the row ABOVE
		for (int i = 2; i <= myTestAnim.getMRows(); i++) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {
				ledHelperSrc  = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1);
				ledHelperDest = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-2, j-1);
				ledHelperDest.setMState(ledHelperSrc.getMState());
			}
		}
		
		//Set all LED of the last row to minimum
		for (int i = 1; i <= myTestAnim.getMCols(); i++) {
			
			myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(myTestAnim.getMRows()-1, i-1).setMState(false);
			
		}
	}
	
	/**
	 * Shifts every row one column to the left, dropping column 0 and clearing the last column; the
	 * caller repaints.
	 */
	private void ledMoveLeft() {
		
		LED ledHelperSrc  = null;
		LED ledHelperDest = null;
		
		//Set each LED (f col2 till col{end} ) to the state of the one in RIGHT row
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			// Ascending j copies column j-1 into column j-2, so column 1 goes into column 0 first
			// and each source is still unchanged when it is read.
			for (int j = 2; j <= myTestAnim.getMCols(); j++) {
				ledHelperSrc  = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1);
				ledHelperDest = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-2);
				ledHelperDest.setMState(ledHelperSrc.getMState());
			}
			
			//Set each LAST LED (f col n) to Zero since we moved as well
			myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, myTestAnim.getMCols()-1).setMState(false);
		
		}
		
	}
	
	/**
	 * Shifts every row one column to the right, dropping the last column and clearing column 0;
	 * the caller repaints.
	 */
	private void ledMoveRight() {

		LED ledHelperSrc  = null;
		LED ledHelperDest = null;
		
		//Set each LED (reaching to the left) to the state of the one in LEFT row
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			// Descending j is needed for a rightward shift; with 8 columns, column 6 goes into
			// column 7 first and column 0 into column 1 last.
			for (int j = myTestAnim.getMCols()-1; j >= 1; j--) {
				ledHelperSrc  = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1);
				ledHelperDest = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j);
				ledHelperDest.setMState(ledHelperSrc.getMState());
			}
			
			//Set each 1st LED (f col 1) to Zero since we moved as well
			myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, 0).setMState(false);
		
		}

		
	}
	
	/**
	 * Inverts every LED and updates each button image in the same pass, so no separate repaint is
	 * needed.
	 */
	private void invertAnimPreview() {
		int butNum = 0;
		
		// Set animation buttons
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {
				// Flat index of the button; for 8 columns, i = 2 and j = 3 give 1 * 8 + 2 = 10.
				butNum = (i-1) * myTestAnim.getMCols() + (j-1);
				// toggleLED takes the flat index, and the image below is chosen from the LED's
				// state read back after the toggle.
				myTestAnim.toggleLED(butNum);
				
				myButtons[butNum].setImage(
						myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1).getMState() ? mButtonWhite : mButtonBlack);
			}
		}
	}
	
	/**
	 * Sets every LED of the current frame to state and repaints; clear passes false and fill
	 * passes true.
	 */
	private void updateAnimPreview(boolean state) {
		int butNum = 0;
		
		// Set animation buttons
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {
				butNum = (i-1) * myTestAnim.getMCols() + (j-1);
				
				myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1).setMState(state);
				
				myButtons[butNum].setImage(
						myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1).getMState() ? mButtonWhite : mButtonBlack);
			}
		}
	}
	
	/**
	 * Example: third of five frames with 200 ms gives "3 of 5 " and "(200ms)".
	 */
	private void updateFrameInfo() {

		lblAnimFrames.setText(myTestAnim.getMCurrFrame() + " of " + myTestAnim.getMNumFrames() + " ");
		lblAnimFramesDur.setText("(" + myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getMDuration() + "ms)");
	
	}
	
	/**
	 * Repaints only, with no change to the model; buttons show images rather than state, so this
	 * must follow any change to the current frame or any switch of frame.
	 */
	private void updateAnimPreview() {
		int butNum = 0;
		
		// Set animation buttons
		for (int i = 1; i <= myTestAnim.getMRows(); i++) {
			for (int j = 1; j <= myTestAnim.getMCols(); j++) {
				butNum = (i-1) * myTestAnim.getMCols() + (j-1);
				myButtons[butNum].setImage(
						myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(i-1, j-1).getMState() ? mButtonWhite : mButtonBlack);
			}
		}
	}
	
	/**
	 * Loads a BML file into the editor. The header's size and text replace the whole animation at
	 * </header>, so the header must come before every frame; frames read earlier would go into the
	 * animation that is thrown away. The file is closed in every case. Exceptions other than an
	 * IOException reach the caller, for example a NumberFormatException from a non-numeric
	 * attribute, and the open button's handler catches them.
	 */
	private boolean openAnimBML(String fileName) {
		// Holds the name of the element most recently opened and is cleared at every end tag, so
		// text is used only when it sits directly inside a row or a header field and whitespace
		// between tags is ignored.
		String lastStartElement = "";
		// height and width come from the bml element's attributes and size the animation built at
		// </header>.
		int height = 0;
		int width = 0;
		int bits = 0;
		int channels = 0;
		String title = "";
		String description = "";
		String author = "";
		String email = "";
		// Index of the next row to fill in the current frame; it is reset at each </frame>.
		int row = 0;
		
		// try-with-resources closes the stream on every path out of this block, normal or
		// exceptional.
		try (InputStream in = new FileInputStream (fileName)) {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Do not resolve external entities from the loaded file
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			// Each text (a row, a title with &amp;) must arrive as one event
			factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
			XMLEventReader parser = null;
			try {
				parser = factory.createXMLEventReader(in);
			} catch (XMLStreamException e) {
				e.printStackTrace();
			}
			
			StringBuilder spacer = new StringBuilder(); 
			while (parser.hasNext()) {
				XMLEvent event = null;
				try {
					event = parser.nextEvent();
				} catch (XMLStreamException e) {
					e.printStackTrace();
				}

				switch (event.getEventType()) {
				case XMLEvent.START_ELEMENT:
					StartElement element = event.asStartElement();
					
			          if (element.getName().toString().equals("bml")){
			        	  
				          Iterator<Attribute> attributes = element.getAttributes();
				          
				          while (attributes.hasNext()) {
					          Attribute attribute = attributes.next();
					          if (attribute.getName().toString().equals("width")) {
					        	  // Integer.parseInt throws NumberFormatException for a
					        	  // non-numeric value, which leaves this method and reaches the
					        	  // open button's handler.
					        	  width = Integer.parseInt(attribute.getValue());
					          } else if (attribute.getName().toString().equals("height")) {
					        	  height= Integer.parseInt(attribute.getValue());
					          } else if (attribute.getName().toString().equals("bits")) {
					        	  bits = Integer.parseInt(attribute.getValue());
					          } else if (attribute.getName().toString().equals("channels")) {
					        	  channels= Integer.parseInt(attribute.getValue());
					          }
					          System.out.println(spacer + "  Attribut: " +attribute.getName()+ " Wert: " +attribute.getValue());
				          }
			          } else if (element.getName().toString().equals("frame")) {

				          Iterator<Attribute> attributes = element.getAttributes();
				          
				          while (attributes.hasNext()) {
					          Attribute attribute = attributes.next();
					          if (attribute.getName().toString().equals("duration")) {

					        	  // The duration goes to the selected frame, which is the one now
					        	  // being read, because each </frame> appends a new frame and
					        	  // selects it.
					        	  LEDFrame frame = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1);
					        	  frame.setMDuration(Integer.parseInt(attribute.getValue()));
					        	  System.out.println("duration: " + attribute.getValue());
					          }
				          }
				          lastStartElement = "frame";
				          
			          }  else if (element.getName().toString().equals("row")) {
			          
			        	  lastStartElement = "row";
				          
			          }

			          // Every start tag records its own name here, which is what routes title,
			          // description, author and email text below.
			          lastStartElement = element.getName().toString();
		          
		          	break;
		          	
				case XMLEvent.END_ELEMENT:
					
					lastStartElement = "";
					
					if (event.asEndElement().getName().toString().equals("frame")) {
						// A new frame starts again at row 0; addFrame appends an empty frame and
						// selecting the last number makes the next <frame> fill it, so one empty
						// frame is left after the final </frame>.
						row = 0;
						myTestAnim.addFrame();
						myTestAnim.setMCurrFrame(myTestAnim.getMNumFrames());
												
					} else if (event.asEndElement().getName().toString().equals("header")) {
						
						// The header's text fields and size build a new animation, the old right
						// pane is disposed, and a grid with one column per LED column is built in
						// a new pane.
						destroyRightPane(shell.getDisplay());

						myTestAnim = null;
						cRight.dispose();
						myTestAnim = new LEDAnimation(
								title, description,
								author, email, height, width);
						
						//Set up the new frame
						cRight = new Composite(shell, SWT.BORDER);				
						GridLayout rGridLayout = new GridLayout();
						rGridLayout.numColumns = myTestAnim.getMCols();
						cRight.setLayout(rGridLayout);
						GridData rGridData = new GridData();
						rGridData.horizontalAlignment = SWT.FILL;
						rGridData.verticalAlignment = SWT.FILL;
						rGridData.grabExcessHorizontalSpace = true;
						rGridData.grabExcessVerticalSpace = true;
						cRight.setLayoutData(rGridData);
						
			            setUpRightButtons(shell.getDisplay());
						
						// Repacks the shell so the window fits the new grid size.
						shell.pack(true);
												
					} else if (event.asEndElement().getName().toString().equals("bml")) {
						
						// Removes the empty frame appended after the last </frame>, taking the
						// frame count as the number of the last frame.
						myTestAnim.delFrame(myTestAnim.getMNumFrames());
						
						//reset selection to the first frame (selection is useful for previewing and frame info)
						myTestAnim.setMCurrFrame(1);
						updateFrameInfo();
						
						updateAnimPreview();

					}
					break;
				case XMLEvent.CHARACTERS:
					Characters characters = event.asCharacters();

					// Each character of the row text is one column: '1' switches the LED on and
					// any other character switches it off. "00110000" lights columns 2 and 3
					// (0-based). Each text event inside a row advances row by one; the parser
					// coalesces a row's text into a single event.
					if (lastStartElement.equals("row")) {
						
						LEDFrame frame = myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1);
						String data = characters.getData();
						for( int i = 0; i < data.length() ; i++ )
						{
							// row is the 0-based row and i the 0-based column; the row counter
							// only advances once a row's text is used.
							frame.getLED(row, i).setMState(data.charAt(i)=='1');
						}
						
						row++;
						
					} else if (lastStartElement.equals("title")) {
						title = characters.getData();
						
					} else if (lastStartElement.equals("description")) {
						description = characters.getData();

					} else if (lastStartElement.equals("author")) {
						author = characters.getData();

					} else if (lastStartElement.equals("email")) {
						email = characters.getData();
					}
					break;
				// Closes the reader at the end of the document, after which hasNext returns false
				// and the loop ends.
				case XMLEvent.END_DOCUMENT:
					try {
						parser.close();
					} catch (XMLStreamException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}
	
	/**
	 * Writes the BML export of anim to the given path. A null path returns false and changes
	 * nothing. Opening the file can throw IOException; PrintWriter records write errors instead,
	 * so checkError reports them. The file name is stored only after a write succeeds, and it
	 * is the default for the next open or save dialog.
	 */
	private static boolean writeAnimBML(String fileName, LEDAnimation anim) {
		
	    // A null name, such as a dialog that returned nothing, writes no file and keeps the stored
	    // name.
	    if (fileName == null) {
	        return (false);
	    }
	    
	    try {
	        // FileWriter creates the file or truncates an existing one before anything is written.
	        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
	        out.print(anim.getBMLExport());
	        out.flush();
	        out.close();
	        // checkError still reports after close, because PrintWriter keeps its error flag from
	        // any failed print, flush or close.
	        if (out.checkError()) {
	            return (false);
	        }
	    }
	    catch (IOException e)
	    {
	        return (false);
	    }
	    
	    //We have stored our animation to a file with given filename. Mark internal data as saved
	    mTheAnimFileName = fileName;
	    return (true);
	}
	
	
	public Shell open(Display display) {
		// This local hides the static shell field until main stores the returned value; every
		// handler below captures this local.
		final Shell shell = new Shell(display);
		shell.setText(WTITLE);
		
		Image iAppIcon = new Image(display, SPSplasher.class.getResourceAsStream("ledphidget.png"));
		
		// The window icon is loaded from a classpath resource beside SPSplasher.
		shell.setImage(
				new Image(display,SPSplasher.class.getResourceAsStream("favicon.ico.gif")));
		
		

		// Two columns: the control pane cLeft and the LED pane cRight, placed in creation order.
		GridLayout mainGridLayout = new GridLayout();
		mainGridLayout.numColumns = 2;
		shell.setLayout(mainGridLayout);

		//Create right and left pane
		final Composite cLeft  = new Composite(shell, SWT.BORDER);
		     	cRight = new Composite(shell, SWT.BORDER);
		
		GridLayout rGridLayout = new GridLayout();
		// As many grid columns as LED columns, so the buttons wrap into rows: 64 buttons in 8
		// columns make 8 rows.
		rGridLayout.numColumns = myTestAnim.getMCols();

		GridLayout lGridLayout = new GridLayout();
		lGridLayout.numColumns = 1;
		
		cRight.setLayout(rGridLayout);
		cLeft.setLayout(lGridLayout);
		
		GridData gdFullButt = new GridData();
		gdFullButt.horizontalAlignment = SWT.FILL;
		
		Group grpAnim = new Group(cLeft, SWT.NONE);
		grpAnim.setText("Animation");
		GridLayout grpAnimGL = new GridLayout();
		// Four columns place new, open, save and info in the first row, then play, two fillers and
		// loop, then the three frame-navigation buttons.
		grpAnimGL.numColumns = 4;
		grpAnim.setLayout(grpAnimGL);
		grpAnim.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		// Each button gets a fresh GridData because SWT layout data must not be shared between
		// controls.
		GridData gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		
		Button bNew = new Button(grpAnim, SWT.NONE);
		bNew.setText("new");
		bNew.setLayoutData(gData);

		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bOpen = new Button(grpAnim, SWT.NONE);
		bOpen.setText("open");
		bOpen.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bSave = new Button(grpAnim, SWT.NONE);
		bSave.setText("save");
		bSave.setLayoutData(gData);

		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bInfo = new Button(grpAnim, SWT.NONE);
		bInfo.setText("info");
		bInfo.setLayoutData(gData);

		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;

		Button bPlay = new Button(grpAnim, SWT.PUSH);
		bPlay.setText("play");
		bPlay.setLayoutData(gData);

		//Filler
		new Label(grpAnim, SWT.HORIZONTAL);
		new Label(grpAnim, SWT.HORIZONTAL);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		// A TOGGLE button stays pressed; its handler flips the animation's loop flag on each
		// click, so the two stay in step.
		Button bLoop = new Button(grpAnim, SWT.TOGGLE);
		bLoop.setText("loop");
		bLoop.setLayoutData(gData);

		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bPrevFrame = new Button(grpAnim, SWT.NONE);
		bPrevFrame.setText("<");
		bPrevFrame.setLayoutData(gData);

		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bGotoF = new Button(grpAnim, SWT.PUSH);
		bGotoF.setText("goto");
		bGotoF.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bNextFrame = new Button(grpAnim, SWT.NONE);
		bNextFrame.setText(">");
		bNextFrame.setLayoutData(gData);
		
		// Adding the Event handling
		
		bSave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				// Nothing happens when the dialog yields null; a failed write shows an error box
				// naming the file.
				String fileName = utils.saveFileDialog(appHandle, mTheAnimFileName);
				if (fileName != null && !writeAnimBML(fileName, myTestAnim)) {
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					messageBox.setText("Save animation ...");
					messageBox.setMessage("The animation could not be saved to " + fileName + ".");
					messageBox.open();
				}
			}
		});

		bOpen.addSelectionListener(new SelectionAdapter() {
			// After a YES answer, any exception from reading is caught and printed, including the
			// NullPointerException that new FileInputStream throws for a null file name.
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				int style = SWT.APPLICATION_MODAL
						| SWT.YES | SWT.NO;
				MessageBox messageBox =
						new MessageBox(shell, style);
				messageBox.setText("Open existing animation ...");
				messageBox.setMessage(
						"Are you sure you want to load an " +
						"animation (your current work will be lost) ?");
				int res = messageBox.open();
				if (res == SWT.YES) {
					String fileName = utils.openFileDialog(appHandle, mTheAnimFileName);
					try {
						openAnimBML(fileName);
					} catch (Exception openAnimEx) {
						openAnimEx.printStackTrace();
						System.err.println("Not a valid BML File (" + fileName + ").");
					}
				}
			}
		});

		bNew.addSelectionListener(new SelectionAdapter() {
			// After a YES answer, a fixed 8 by 8 animation replaces the current one, the LED pane
			// is rebuilt for it, and the info dialog opens on the new animation.
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				int style = SWT.APPLICATION_MODAL
						| SWT.YES | SWT.NO;
				MessageBox messageBox =
						new MessageBox(shell, style);
				messageBox.setText("Oh, new chance ...");
				messageBox.setMessage(
						"Are you sure you want to start off with a new (empty!) animation ?\n\n" +
						"Pleae note we only serve 8x8 for now.");
				int res = messageBox.open();
				if (res == SWT.YES) {
					
					destroyRightPane(display);

					myTestAnim = null;
					cRight.dispose();
					myTestAnim = new LEDAnimation("", "", "", "", 8, 8);

					//Set up the new frame
					cRight = new Composite(shell, SWT.BORDER);				
					GridLayout rGridLayout = new GridLayout();
					rGridLayout.numColumns = myTestAnim.getMCols();
					cRight.setLayout(rGridLayout);
					GridData rGridData = new GridData();
					rGridData.horizontalAlignment = SWT.FILL;
					rGridData.verticalAlignment = SWT.FILL;
					rGridData.grabExcessHorizontalSpace = true;
					rGridData.grabExcessVerticalSpace = true;
					cRight.setLayoutData(rGridData);
					
		            setUpRightButtons(display);
					
					shell.pack(true);
					
					// The preview and labels are refreshed after the new buttons exist, since they
					// write to the new myButtons array.
					updateAnimPreview();
					updateFrameInfo();
					
					//Show the info dialog after opening
					new LEDInfoDialog(shell, myTestAnim);
				}
			}
		});

		bInfo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				new LEDInfoDialog(shell, myTestAnim);
			}
		});

		bNextFrame.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// Moves forward only while the current frame is below the frame count, so the
				// selection stays within 1 to the number of frames.
				if (myTestAnim.getMCurrFrame() < myTestAnim.getMNumFrames()) {
					myTestAnim.setMCurrFrame(myTestAnim.getMCurrFrame() + 1);
					updateFrameInfo();
					updateAnimPreview();
				}

			}
		});

		bPrevFrame.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// Stops at frame 1, the lowest frame number.
				if (myTestAnim.getMCurrFrame() > 1) {
					myTestAnim.setMCurrFrame(myTestAnim.getMCurrFrame() - 1);
					updateFrameInfo();
					updateAnimPreview();
				}

			}
		});
		
		bLoop.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				
				myTestAnim.setMLoop(!myTestAnim.getMLoop());
				
			}
		});
		
		bGotoF.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				//Ask gotoFrame
				dialogResult = "";
				// dialogType 1 tells updateAfterDialogResult to treat the prompt's text as a frame
				// number to jump to.
				dialogType = 1;
				new LEDPromptDialog(appHandle, shell, myTestAnim, "Select a Frame to jump to...", "Frame#");
				
			}
		});
		
		bPlay.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				
				doThePlayThing();
				
			}
		});
		
		// Animation Info:
		// grpAnimFStat - No of Frames + current frame
		Group grpFrameInfo = new Group(cLeft, SWT.NONE);
		// Three columns: the "Frame:" caption, the position label and the duration label, which
		// show placeholder text until updateFrameInfo first runs.
		grpFrameInfo.setText("Frame Details");
		GridLayout grpFrameInfoGL = new GridLayout();
		grpFrameInfoGL.numColumns = 3;
		grpFrameInfo.setLayout(grpFrameInfoGL);
		grpFrameInfo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Label lblAnimFramesTxt = new Label(grpFrameInfo, SWT.HORIZONTAL);
		lblAnimFramesTxt.setText("Frame:");
		
		lblAnimFrames = new Label(grpFrameInfo,SWT.HORIZONTAL);
		lblAnimFrames.setText("1 of 1");
		
		GridData lblAF = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lblAF.widthHint = 50;
		lblAF.horizontalSpan = 1;
		lblAnimFrames.setLayoutData(lblAF);
		
		lblAnimFramesDur = new Label(grpFrameInfo,SWT.HORIZONTAL);
		lblAnimFramesDur.setText("(200ms)");
		
		GridData lblAFDur = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lblAFDur.widthHint = 50;
		lblAFDur.horizontalSpan = 1;
		lblAnimFramesDur.setLayoutData(lblAFDur);
		
		// grpFrame - Operations on the frames
		Group grpFrame = new Group(cLeft, SWT.NONE);
		grpFrame.setText("Frame");
		GridLayout grpFrameGL = new GridLayout();
		// Four columns: add, delete, dup and insert, with dura wrapping into a second row.
		grpFrameGL.numColumns = 4;
		grpFrame.setLayout(grpFrameGL);
		grpFrame.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));


		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bAdd = new Button(grpFrame, SWT.PUSH);
		bAdd.setText("add");
		bAdd.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bDelete = new Button(grpFrame, SWT.PUSH);
		bDelete.setText("delete");
		bDelete.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bDup = new Button(grpFrame, SWT.NONE);
		bDup.setText("dup");
		bDup.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bInsert = new Button(grpFrame, SWT.NONE);
		bInsert.setText("insert");
		bInsert.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bDuration = new Button(grpFrame, SWT.NONE);
		bDuration.setText("dura");
		bDuration.setLayoutData(gData);

		// grpEdit - Operations on the Frame's bits
		Group grpEdit = new Group(cLeft, SWT.NONE);
		grpEdit.setText("Edit");
		GridLayout grpEditGL = new GridLayout();
		// Four columns: clear, fill, invert and rand, then left, right, up and down.
		grpEditGL.numColumns = 4;
		grpEdit.setLayout(grpEditGL);
		grpEdit.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bClear = new Button(grpEdit, SWT.NONE);
		bClear.setText("clear");
		bClear.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bFill = new Button(grpEdit, SWT.NONE);
		bFill.setText("fill");
		bFill.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;

		Button bInvert = new Button(grpEdit, SWT.NONE);
		bInvert.setLayoutData(gData);
		bInvert.setText("invert");
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bRandom = new Button(grpEdit, SWT.NONE);
		bRandom.setLayoutData(gData);
		bRandom.setText("rand");
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bLeft = new Button(grpEdit, SWT.NONE);
		bLeft.setText("left");
		bLeft.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;

		Button bRight = new Button(grpEdit, SWT.NONE);
		bRight.setText("right");
		bRight.setLayoutData(gData);
		
		Button bUp = new Button(grpEdit, SWT.NONE);
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		bUp.setText("up");
		bUp.setLayoutData(gData);
		
		gData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gData.widthHint = BUTTON_SIZE;
		gData.horizontalSpan = 1;
		
		Button bDown = new Button(grpEdit, SWT.NONE);
		bDown.setText("down");
		bDown.setLayoutData(gData);
		
		// The left pane keeps its natural width and sits at the top, while the right pane below
		// takes all extra space both ways, so enlarging the window enlarges the LED buttons.
		GridData lGridData = new GridData();
		lGridData.grabExcessHorizontalSpace = false;
		lGridData.verticalAlignment = SWT.TOP;
		
		// layout right
		GridData rGridData = new GridData();
		rGridData.horizontalAlignment = SWT.FILL;
		rGridData.verticalAlignment = SWT.FILL;
		rGridData.grabExcessHorizontalSpace = true;
		rGridData.grabExcessVerticalSpace = true;
		
		cLeft.setLayoutData(lGridData);
		cRight.setLayoutData(rGridData);

				
        // Needs cRight and myTestAnim to be set, since the buttons are created in cRight and
        // counted from the animation's size.
        setUpRightButtons(display);
        
		new org.eclipse.swt.widgets.Listener() {
			public void handleEvent(Event e) {
				String string = "Unknown";
				switch (e.type) {
					case SWT.MouseDown:
						string = "DOWN";
						mouseButton = true;
						System.err.println("Button DOWN!!!!");
						break;
					case SWT.MouseUp:
						string = "UP";
						mouseButton = false;
						System.err.println("Button up!");
						break;
					case SWT.MouseMove:
						string = "MOVE";
						break;
				}
				string += ": button: " + e.button + ", ";
				string += "stateMask=0x" + Integer.toHexString(e.stateMask);
				
				// Where:
				// button 1: 0x80000
				// button 2: 0x100000
				// button 3: 0x200000
				// button 4: 0x800000
				// button 5: 0x2000000  
					
				if ((e.stateMask & SWT.BUTTON1) != 0) {
					string += " BUTTON1";
					mouseButton = true;
				}
				if ((e.stateMask & SWT.BUTTON2) != 0) string += " BUTTON2";
				if ((e.stateMask & SWT.BUTTON3) != 0) string += " BUTTON3";
				if ((e.stateMask & SWT.BUTTON4) != 0) string += " BUTTON4";
				if ((e.stateMask & SWT.BUTTON5) != 0) string += " BUTTON5";
				
				System.out.println(string);
			}
		};

		bAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// addFrame with no argument appends a frame; the current frame does not change, so
				// only the labels are refreshed.
				myTestAnim.addFrame();
				updateFrameInfo();
				
			}
		});

		bDelete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// Deletes the current frame by its 1-based number.
				myTestAnim.delFrame(myTestAnim.getMCurrFrame());
				
				//Adapt anim class, if max frame is deleted
				if (myTestAnim.getMCurrFrame() > myTestAnim.getMNumFrames()) {
					myTestAnim.setMCurrFrame(myTestAnim.getMNumFrames());
				}
				
				updateFrameInfo();
				updateAnimPreview();
				
			}
		});

		bInsert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// addFrame is given the current frame number, and the selection then moves one
				// step to the frame after the old current one.
				myTestAnim.addFrame(myTestAnim.getMCurrFrame());
				
				//Move one frame further
				myTestAnim.setMCurrFrame(myTestAnim.getMCurrFrame()+1);
				
				updateFrameInfo();
				updateAnimPreview();

			}
		});
		
		bDuration.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				dialogResult = "";
				// dialogType 2 tells updateAfterDialogResult to treat the prompt's text as the
				// current frame's duration in milliseconds.
				dialogType = 2;
				new LEDPromptDialog(appHandle, shell, myTestAnim, "Please enter a duration...", "Duration in ms");
				System.out.println("Current Duraiton is:" + myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getMDuration());

			}
		});

		bDup.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// Like insert, but the new frame then takes the old frame's duration and LED
				// states; with frame 3 selected, the new frame 4 gets the duration at index 2, and
				// copyLEDState is called with 3 and 4.
				myTestAnim.addFrame(myTestAnim.getMCurrFrame());
				//Move one frame further
				myTestAnim.setMCurrFrame(myTestAnim.getMCurrFrame()+1);
				
				//Copy attributes
				myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).setMDuration(myTestAnim.getFrame(myTestAnim.getMCurrFrame()-2).getMDuration());
				myTestAnim.copyLEDState(myTestAnim.getMCurrFrame()-1, myTestAnim.getMCurrFrame());
				
				updateFrameInfo();
				updateAnimPreview();

			}
		});
		
		bClear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				updateAnimPreview(false);

			}
		});
		
		bFill.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				updateAnimPreview(true);

			}
		});
		
		bInvert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				invertAnimPreview();

			}
		});
		
		bRight.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				// The shift methods change only the model, so each of these handlers repaints the
				// grid afterwards.
				ledMoveRight();
				updateAnimPreview();

			}
		});

		bLeft.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				ledMoveLeft();
				updateAnimPreview();

			}
		});

		bUp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				ledMoveUp();
				updateAnimPreview();

			}
		});

		bDown.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				ledMoveDown();
				updateAnimPreview();

			}
		});

		bRandom.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {

				ledRandomize();
				updateAnimPreview();

			}
		});
		
		shell.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
			}
		});
		
		shell.pack();
		
		// center on the display
		Rectangle mainRect = shell.getBounds();
		Rectangle displayRect = display.getBounds();
		// Centers the window: a 1920-pixel-wide display and an 800-pixel-wide shell give x = (1920
		// - 800) / 2 = 560.
		int x = (displayRect.width - mainRect.width) / 2;
		int y = (displayRect.height - mainRect.height) / 2;
		shell.setLocation(x, y);
		
		shell.open();

		return shell;
	}

	/**
	 * Builds one button per LED in cRight. cRight must already be the fresh pane for myTestAnim,
	 * since the count comes from the animation's current size. Both images are made on the first
	 * call and shared by all buttons.
	 */
	private void setUpRightButtons(Display display) {
		if (mButtonBlack == null) {
			mButtonBlack = genButtonImage(display, LED_WIDTH, LED_HEIGHT, LED_COLOR_OFF);
			mButtonWhite = genButtonImage(display, LED_WIDTH, LED_HEIGHT, LED_COLOR_ON);
		}
		
		int numButtons = myTestAnim.getMRows()*myTestAnim.getMCols();
		myButtons = new Button[numButtons];
		
		for (int i = 0; i < numButtons; i++) {
			myButtons[i] = new Button(cRight, SWT.PUSH);
			myButtons[i].setImage(mButtonBlack);
			myButtons[i].setLayoutData(new GridData(GridData.FILL_BOTH));
			// Stores the flat index on the widget so the listener can recover it from the event.
			myButtons[i].setData("ButtonID", i);

		myButtons[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
				int butNum = Integer.parseInt(e.widget.getData("ButtonID").toString());

				// Recovers the coordinates from the flat index; with 8 columns, button 19 is row
				// 2, column 3.
				int tRow = butNum / myTestAnim.getMCols();
				int tCol = butNum % myTestAnim.getMCols();
				myTestAnim.toggleLED(butNum);

				// Repaints only the clicked button, from its state after the toggle.
				myButtons[butNum].setImage(
						myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).getLED(tRow, tCol).getMState() ? mButtonWhite : mButtonBlack);
			}
		});
		}
	}

	/**
	 * Returns a width-by-height image filled with the system color whose SWT constant is color;
	 * the caller owns the image. The GC is disposed as soon as the fill is done.
	 */
	private Image genButtonImage(Display display, int width, int height, int color) {
		final Image image = new Image(display, width, height);
		GC gc = new GC(image);
		
		gc.setBackground(display.getSystemColor(color));
		gc.fillRectangle(image.getBounds());
		gc.dispose();
		
		return image;
	}

	/**
	 * Keeps the raw text; it is parsed only in updateAfterDialogResult, according to dialogType.
	 */
	public void setDialogResult(String res) {
		this.dialogResult = res;
	}
	
	/**
	 * Applies the stored text as chosen by dialogType, then refreshes labels and preview in every
	 * case; text that is not a number prints a stack trace and leaves the model unchanged.
	 */
	public void updateAfterDialogResult() {
		
		if (dialogType == 1){
			try {
				myTestAnim.setMCurrFrame(Integer.parseInt(dialogResult));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (dialogType == 2){
			try {
				myTestAnim.getFrame(myTestAnim.getMCurrFrame()-1).setMDuration(Integer.parseInt(dialogResult));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		updateFrameInfo();
		updateAnimPreview();
		// Resetting to 0 means a later call with no new request changes nothing in the model and
		// only repaints.
		dialogType = 0;
	}

	/**
	 * Disposes the current LED pane with its buttons and puts in a 1 by 1 placeholder animation
	 * with a one-button pane; both callers then build the real animation and pane themselves.
	 */
	private void destroyRightPane(Display display) {
	
		myTestAnim = null;
		cRight.dispose();
		myTestAnim = new LEDAnimation("Title", "Description", "Author", "Mail", 1, 1);
		//Set up the new frame
		cRight = new Composite(shell, SWT.BORDER);				
		GridLayout rGridLayout = new GridLayout();
		rGridLayout.numColumns = myTestAnim.getMCols();
		cRight.setLayout(rGridLayout);
		
		setUpRightButtons(display);
		
		shell.pack(true);
		
	}
	
	/**
	 * Steps through every frame once on the UI thread, showing each one for its duration.
	 * The event loop runs while a frame is shown, since display.update() does not paint on GTK 3,
	 * so clicks made during playback are handled at once, and closing the window ends it. The last
	 * frame stays selected.
	 */
	private void doThePlayThing(){
		int duration = 0;
		// The loop also stops once the shell is disposed, since the wait below lets a close
		// request be handled during playback.
		for (int i = 1; i <= myTestAnim.getMNumFrames() && !shell.isDisposed(); i++) {

			duration = myTestAnim.getFrame(i-1).getMDuration();
			System.out.println("LEDAnimationPlayer: Playing Frame #" + i + " - Duration " + duration + "ms");
			
			myTestAnim.setMCurrFrame(i);
            updateFrameInfo();
			updateAnimPreview();
			// Repacks so the window's size matches the grid after each frame change.
			shell.pack(true);

			try {
				// Events are dispatched meanwhile, so that GTK paints the frame
				long end = System.currentTimeMillis() + duration;
				while (System.currentTimeMillis() < end && !shell.isDisposed()) {
					if (!shell.getDisplay().readAndDispatch())
						Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void requestNewWidthAndHeight() {
		new LEDPromptDialog(appHandle, shell, myTestAnim, "Please enter desired width...", "Width");
		new LEDPromptDialog(appHandle, shell, myTestAnim, "Please enter desired height", "Height");
	}
}

package unnamed;

import java.util.ArrayList;

/**
 * An animation of rows x cols frames with its header text. It always holds at least one frame;
 * frame numbers (mCurrFrame, addFrame(n), delFrame(n), copyLEDState) are 1-based, getFrame takes
 * a 0-based index.
 */
public class LEDAnimation {

	private String mTitle;
	private String mDescription;
	private String mAuthor;
	private String mEmail;
	private int mRows;
	private int mCols;
	private int mCurrFrame = 1;
	private boolean mLoop = false;
	private ArrayList<LEDFrame> mFrames = new ArrayList<LEDFrame>();

	public LEDAnimation(String title, String description, String author, String email, int rows, int cols) {
		mTitle = title;
		mDescription = description;
		mAuthor = author;
		mEmail = email;
		mRows = rows;
		mCols = cols;
		addFrame();
	}

	public int getMRows() {
		return mRows;
	}

	public int getMCols() {
		return mCols;
	}

	public int getMNumFrames() {
		return mFrames.size();
	}

	public int getMCurrFrame() {
		return mCurrFrame;
	}

	/**
	 * A frame number that does not exist is ignored.
	 */
	public void setMCurrFrame(int mCurrFrame) {
		if (mCurrFrame >= 1 && mCurrFrame <= getMNumFrames()) {
			this.mCurrFrame = mCurrFrame;
		}
	}

	public LEDFrame getFrame(int index) {
		return mFrames.get(index);
	}

	/**
	 * Appends an empty frame; the current frame stays.
	 */
	public void addFrame() {
		mFrames.add(new LEDFrame(mRows, mCols));
	}

	/**
	 * Inserts an empty frame right after frame number n.
	 */
	public void addFrame(int n) {
		mFrames.add(n, new LEDFrame(mRows, mCols));
	}

	/**
	 * Removes frame number n; the only frame left is kept.
	 */
	public void delFrame(int n) {
		if (getMNumFrames() > 1) {
			mFrames.remove(n - 1);
		}
	}

	/**
	 * Flips LED num of the current frame, numbered row by row.
	 */
	public void toggleLED(int num) {
		LED led = getFrame(mCurrFrame - 1).getLED(num / mCols, num % mCols);
		led.setMState(!led.getMState());
	}

	/**
	 * Copies every LED state of frame number from onto frame number to.
	 */
	public void copyLEDState(int from, int to) {
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mCols; j++) {
				getFrame(to - 1).getLED(i, j).setMState(getFrame(from - 1).getLED(i, j).getMState());
			}
		}
	}

	/**
	 * The whole animation as BML: the header before every frame, one row element per LED row,
	 * '1' for on and '0' for off.
	 */
	public String getBMLExport() {
		StringBuilder bml = new StringBuilder();
		bml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		bml.append("<bml width=\"" + mCols + "\" height=\"" + mRows + "\" bits=\"1\" channels=\"1\">\n");
		bml.append("\t<header>\n");
		bml.append("\t\t<title>" + xmlText(mTitle) + "</title>\n");
		bml.append("\t\t<description>" + xmlText(mDescription) + "</description>\n");
		bml.append("\t\t<author>" + xmlText(mAuthor) + "</author>\n");
		bml.append("\t\t<email>" + xmlText(mEmail) + "</email>\n");
		bml.append("\t</header>\n");
		for (LEDFrame frame : mFrames) {
			bml.append("\t<frame duration=\"" + frame.getMDuration() + "\">\n");
			for (int i = 0; i < mRows; i++) {
				bml.append("\t\t<row>");
				for (int j = 0; j < mCols; j++) {
					bml.append(frame.getLED(i, j).getMState() ? '1' : '0');
				}
				bml.append("</row>\n");
			}
			bml.append("\t</frame>\n");
		}
		bml.append("</bml>\n");
		return bml.toString();
	}

	// Escapes the characters that XML text cannot hold as they are
	private static String xmlText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public boolean getMLoop() {
		return mLoop;
	}

	public void setMLoop(boolean mLoop) {
		this.mLoop = mLoop;
	}

	public String getMTitle() {
		return mTitle;
	}

	public void setMTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getMDescription() {
		return mDescription;
	}

	public void setMDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getMAuthor() {
		return mAuthor;
	}

	public void setMAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public String getMEmail() {
		return mEmail;
	}

	public void setMEmail(String mEmail) {
		this.mEmail = mEmail;
	}
}

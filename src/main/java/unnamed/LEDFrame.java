package unnamed;

/**
 * One frame of rows x cols LEDs, all off at first, shown for mDuration ms.
 */
public class LEDFrame {

	private LED[][] mLEDs;
	private int mDuration = 200;

	public LEDFrame(int rows, int cols) {
		mLEDs = new LED[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				mLEDs[i][j] = new LED();
			}
		}
	}

	/**
	 * row and col are 0-based.
	 */
	public LED getLED(int row, int col) {
		return mLEDs[row][col];
	}

	public int getMDuration() {
		return mDuration;
	}

	public void setMDuration(int mDuration) {
		this.mDuration = mDuration;
	}
}

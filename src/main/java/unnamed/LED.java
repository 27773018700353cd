package unnamed;

/**
 * One LED of the matrix: on or off (off at first).
 */
public class LED {

	private boolean mState = false;

	public boolean getMState() {
		return mState;
	}

	public void setMState(boolean mState) {
		this.mState = mState;
	}
}

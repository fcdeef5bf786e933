/*
 * Runnable that starts an autofocus cycle on the preview's camera and reports to the preview's own
 * callback. Any exception is caught and its stack trace printed.
 */
package deposit.ui2;

import com.alvetec.rdcframework.views.CameraPreview;

public final class AutoFocusRunnable implements Runnable {
	public final CameraPreview preview;

	public AutoFocusRunnable (CameraPreview preview) {
		this.preview = preview;
	}

	// ------------------------------------------------------------------------------------------

	@Override
	public final void run () {
		try {
			CameraPreview p = preview;
			p.camera.autoFocus(p.autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

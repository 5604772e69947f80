package camerastub;

import java.io.File;

/**
 * Stand-in for the phone's camera, a device that is not rebuilt here.
 * Taking a picture hands over the image file that was put in front of the camera;
 * when nothing was put there, the user has cancelled the scan.
 */
public class Camera {
	private static File scene;

	public static void pointAt(File image) {
		scene = image;
	}

	public static File takePicture() {
		File picture = scene;
		scene = null;
		return picture;
	}
}

/* Stand-in for Apple's com.apple.eawt.Application (macOS-only JDK class, absent here): keeps the dock icon image, nothing more. */
package com.apple.eawt;

import java.awt.Image;

/**
 * Singleton standing in for the macOS application object.
 */
public class Application {

	private static final Application INSTANCE = new Application();

	private Image dockIconImage;

	private Application() {
	}

	/** @return the single application object */
	public static Application getApplication() {
		return INSTANCE;
	}

	/** Keeps the image; there is no dock to show it in. */
	public void setDockIconImage(Image image) {
		dockIconImage = image;
	}
}

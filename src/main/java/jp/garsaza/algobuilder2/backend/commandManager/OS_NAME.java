package jp.garsaza.algobuilder2.backend.commandManager;

/**
 * The operating systems a command can be configured for, as named in the "os" field of
 * config/Commands.config (case-insensitive: "windows", "mac", "linux").
 */
public enum OS_NAME {
	WINDOWS, MAC, LINUX, UNKNOWN;

	/**
	 * The OS this program runs on, from the os.name property.
	 */
	public static OS_NAME get_OS_NAME() {
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.contains("win")) {
			return WINDOWS;
		} else if (osName.contains("mac")) {
			return MAC;
		} else if (osName.contains("linux")) {
			return LINUX;
		}
		return UNKNOWN;
	}

	public boolean isSameOS(String os) {
		return name().equalsIgnoreCase(os);
	}
}

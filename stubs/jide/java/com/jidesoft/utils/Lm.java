// Stand-in for JIDE's com.jidesoft.utils.Lm (registration call of the commercial JIDE docking
// framework, which no registry serves). This stand-in replaces that library, so it has nothing to
// verify; the program's own licence checks are elsewhere and untouched.
package com.jidesoft.utils;

public final class Lm {
	private Lm() {
	}

	public static void verifyLicense(String companyName, String projectName, String licenseKey) {
	}
}

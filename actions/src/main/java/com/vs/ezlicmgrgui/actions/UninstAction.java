package com.vs.ezlicmgrgui.actions;

import com.vs.ezlicdb.EZProductDB;
import com.vs.ezlicmgrgui.EZLicenseManager;

import javax.swing.JComponent;

/**
 * Checks that the program is installed: its database is there.
 */
public class UninstAction {
	public static boolean checkValidInstallation(JComponent comp) {
		try {
			new EZProductDB();
			return true;
		} catch (RuntimeException e) {
			EZLicenseManager.displaySystemError(comp, e, null);
			return false;
		}
	}
}

package de.velmerio.lib.exception.general;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.resutil.ResUtil;

/**
 * Exception whose text comes from the resources: key "exception_" + simple class name,
 * first in the application's, then in the library's exception bundle.
 */
public class LocalizedException extends Exception {
	private static final long serialVersionUID = 1L;

	public LocalizedException() {
		super();
	}

	public LocalizedException(String message) {
		super(message);
	}

	public String getLocalizedMessage() {
		// Keyed by the runtime class, for example "exception_LibException" for a LibException. The
		// application's bundle takes precedence over the library's.
		String key = "exception_" + getClass().getSimpleName();
		String text = ResUtil.ReadString(AppGlobals.appExceptionResource, key);
		if (null == text) {
			text = ResUtil.ReadString(AppGlobals.libExceptionResource, key);
		}
		// Without either text, the constructor's message is used (null for the no-argument
		// constructor).
		return (null != text) ? text : super.getLocalizedMessage();
	}
}

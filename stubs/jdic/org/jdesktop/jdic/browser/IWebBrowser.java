// Stand-in for JDIC's embedded-browser interface (org.jdesktop.jdic, not served by Maven Central or
// Debian). util/JdicBrowser only declares a field of this type; it opens URLs through the desktop instead.
package org.jdesktop.jdic.browser;

/**
 * This stub declares no methods, unlike the JDIC interface, which declares the browser's
 * operations.
 */
public interface IWebBrowser {
}

/*
 * Stand-in for the host app engine's app description (com.uzmap.pkg, not served), written for
 * this project; the module reads nothing of it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}

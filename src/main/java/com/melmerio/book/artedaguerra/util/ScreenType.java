/*
 * Lists the four screens that ScreenController.changeScreen can switch to.
 */
package com.melmerio.book.artedaguerra.util;

public enum ScreenType {
	Index,
	Book,
	About,
	Splash;
}

/*
 * Holds one int constant in a class no caller can instantiate.
 */
package com.minovex.android.dimens;

public final class R$string {
	private R$string() {}

	public static final int dp_name = 0x7f120102;
}

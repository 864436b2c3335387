package com.dorrafen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows a startup message and loads the native library.
 */
public final class StartupLoader extends Activity {
	private static int callCount = 0;
	private static int upperMCount = 53;

	/**
	 * Schedules the native library load and shows the startup message.
	 */
	public static void DoSmth(Context context) {
		try {
			loadNativeLibrary();
			showMessage(context,3);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts loading of the native library to the current thread's looper.
	 */
	public static void loadNativeLibrary() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				System.loadLibrary("platinmods");
			}
		}, 0);
	}

	private static String letterA() {
		callCount++;
		return "a";
	}

	private static String letterC() {
		callCount++;
		return "c";
	}

	private static String letterD() {
		callCount++;
		return "d";
	}

	private static String letterDot() {
		callCount++;
		return ".";
	}

	private static String letterE() {
		callCount++;
		return "e";
	}

	private static String letterH() {
		callCount++;
		return "h";
	}

	private static String letterI() {
		callCount++;
		return "i";
	}

	private static String letterL() {
		callCount++;
		return "l";
	}

	private static String letterM() {
		callCount++;
		return "m";
	}

	private static String letterN() {
		callCount++;
		return "n";
	}

	private static String letterO() {
		callCount++;
		return "o";
	}

	private static String letterP() {
		callCount++;
		return "p";
	}

	private static String letterR() {
		callCount++;
		return "r";
	}

	private static String letterS() {
		callCount++;
		return "s";
	}

	private static String letterSpace() {
		callCount++;
		return " ";
	}

	private static String letterT() {
		callCount++;
		return "t";
	}

	private static String letterUpperD() {
		callCount++;
		return "D";
	}

	private static String letterUpperM() {
		upperMCount++;
		return Character.toString('M');
	}

	private static String letterUpperP() {
		callCount++;
		return "P";
	}

	private static String letterW() {
		callCount++;
		return "w";
	}

	private static String letterX() {
		callCount++;
		return "x";
	}

	private static void showMessage(Context context) {
		letterUpperM();
	}

	private static void showMessage(Context context, int mode) {
		String message = letterUpperD() + letterO() + letterN() + letterT() + letterSpace() + letterD() + letterO() +
				letterW() + letterN() + letterL() + letterO() + letterA() + letterD() + letterSpace() + letterM() +
				letterO() + letterD() + letterSpace() + letterO() + letterN() + letterSpace() + letterO() + letterT()
				+ letterH() + letterE() + letterR() + letterSpace() + letterS() + letterI() + letterT() + letterE()
				+ letterSpace() + letterE() + letterX() + letterC() + letterE() + letterP() + letterT() + letterSpace()
				+ letterUpperP() + letterO() + letterR() + letterT() + letterA() + letterL() + letterDot() + letterE() +
				letterX() + letterA() + letterM() + letterP() + letterL() + letterE();
		Toast toast = Toast.makeText(context,message,Toast.LENGTH_LONG);
		toast.show();
	}
}

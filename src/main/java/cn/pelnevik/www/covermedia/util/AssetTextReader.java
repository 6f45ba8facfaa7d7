/*
 * Reads the first line of the bundled asset lc.txt as UTF-8 text. The reader is closed whether or
 * not the read succeeds, and I/O errors are swallowed, printed only when debug is set.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 资源文件读取类
 * 
 */
public class AssetTextReader {

	private static Boolean debug = false;

	public static String readFirstLine(Context context) {
		BufferedReader reader = null;
		// Returned unchanged if the asset cannot be opened or read; an empty asset makes readLine
		// return null instead.
		String text = "";
		AssetManager manager = context.getAssets();
		try {
			InputStream inputStream = manager.open("lc.txt");
			reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			text = reader.readLine();
		} catch (IOException e) {
			if (debug)
				e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the wrapped asset stream.
			closeQuietly(reader);
		}
		return text;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			if (debug)
				e.printStackTrace();
		}
	}

}

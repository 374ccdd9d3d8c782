// Stand-in for the Android support library's ContextCompat: hands on to the platform.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {
	public static File[] getExternalFilesDirs(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}
}

// Stand-in for cocos2d-android (not served by any registry): textures by name; an image is read from the assets or a file only for its size.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache shared = null;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null)
			shared = new CCTextureCache();
		return shared;
	}

	/** An asset path, else a file path; throws when neither holds an image. */
	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex != null)
			return tex;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			try {
				in = CCDirector.theApp.getAssets().open(path);
			} catch (IOException e) {
				in = new FileInputStream(path);
			}
			BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			throw new IllegalArgumentException("no image: " + path, e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		if (opts.outWidth <= 0)
			throw new IllegalArgumentException("not an image: " + path);
		tex = new CCTexture2D(path, opts.outWidth, opts.outHeight);
		textures.put(path, tex);
		return tex;
	}

	public CCTexture2D addImage(Bitmap image, String key) {
		CCTexture2D tex = new CCTexture2D(key, image.getWidth(), image.getHeight());
		textures.put(key, tex);
		return tex;
	}
}

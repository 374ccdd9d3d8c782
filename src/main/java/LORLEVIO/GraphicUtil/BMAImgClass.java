/*
 * Static helpers that turn image paths into Android bitmaps, cocos2d sprites, textures and menu
 * items, most of them falling back to "null.png" when loading fails. A position can be encoded in
 * the file name: parsePoint reads x and y from it, with y measured from the top of the window.
 * Several loaders place the node there with a top-left anchor, and 999 as a position argument
 * means "take this axis from the file name". Sprite loaders go through spriteLoad, which tries the
 * cached sprite, then a fresh sprite, then textureLoad, so a failure deep in textureLoad surfaces
 * in the caller's catch. changeAnchorPoint re-anchors a node without moving it on screen.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.ScreenScaler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BMAImgClass {
	/**
	 * Loads the image at its native size, then returns a copy scaled by ScreenScaler; the unscaled
	 * bitmap is recycled unless the scale leaves its size unchanged and it comes back itself, so
	 * only the returned bitmap may be used.
	 */
	public static Bitmap BitmapLoad(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inDither = true;
		
		InputStream inputStream = null;
		Bitmap tempImg = null;
		Bitmap scaledImg = null;
		
		try {
			// BitmapLoad_NoReSizing already substitutes "null.png" when opening or decoding
			// throws, but decodeStream returns null for unreadable data instead of throwing, and
			// then getWidth throws and lands in the catch below.
			tempImg = BitmapLoad_NoReSizing(path, null);
			
			// Each native dimension goes through ScreenScaler and is rounded: if the scaler maps
			// 200 to 300 and 100 to 150, a 200x100 bitmap becomes 300x150; the final true asks for
			// filtered scaling.
			scaledImg = Bitmap.createScaledBitmap(
					tempImg,
					Math.round(ScreenScaler.getInstance().scaleWidth(tempImg
							.getWidth())),
					Math.round(ScreenScaler.getInstance().scaleHeight(tempImg
							.getHeight())), true);

			FileWriteRead.closeStream(inputStream);
		} catch (Exception e) {

			e.printStackTrace();
			// The fallback repeats the same scaling on the placeholder image; nothing guards this
			// second load, so an exception here propagates to the caller.
			tempImg = BitmapLoad_NoReSizing("null.png", null);
			scaledImg = Bitmap.createScaledBitmap(
					tempImg,
					Math.round(ScreenScaler.getInstance().scaleWidth(tempImg
							.getWidth())),
					Math.round(ScreenScaler.getInstance().scaleHeight(tempImg
							.getHeight())), true);

			FileWriteRead.closeStream(inputStream);
		}
		// Runs on both paths, after the scaled copy exists; recycling earlier would leave
		// createScaledBitmap a dead source. At an unchanged size the source itself comes back.
		if(scaledImg != tempImg)
			tempImg.recycle();
		return scaledImg;
	}
	/**
	 * Decodes at native size; a null config keeps the decoder's default pixel format. An exception
	 * while opening or decoding is replaced by a decode of "null.png", which is itself unguarded,
	 * while a null from decodeStream is returned as it is.
	 */
	public static Bitmap BitmapLoad_NoReSizing(String path,Bitmap.Config config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if(config!=null)
			opts.inPreferredConfig = config;
		opts.inPurgeable = true;
		opts.inDither = true;
		InputStream inputStream = null;
		Bitmap tempImg = null;
		
		try {
			inputStream = FileWriteRead.openStream(path);
			tempImg = BitmapFactory.decodeStream(inputStream, null, opts);
			
			FileWriteRead.closeStream(inputStream);
		} catch (Exception e) {
			inputStream = FileWriteRead.openStream("null.png");
			tempImg = BitmapFactory.decodeStream(inputStream, null, opts);
			FileWriteRead.closeStream(inputStream);
		}
		return tempImg;
	}
	/**
	 * Asset paths go through spriteLoad; other paths use CCSprite.sprite(path, true). The position
	 * comes from the file name and the anchor is the top-left corner.
	 */
	public static CCSprite ImgLoad(String path) {
		CCSprite tempImg = null;
		try {
			if(FileWriteRead.isAssetPath(path))
				tempImg = spriteLoad(path);
			else
				tempImg = CCSprite.sprite(path, true);
		} catch (Exception e) {
			// Any failure, including one thrown from textureLoad inside spriteLoad, yields the
			// placeholder sprite, still positioned from the original path.
			tempImg = CCSprite.sprite("null.png");
		}
		// For example "icon!30@50#.png" on a 480-high window gives (30, 430), so the image's
		// top-left corner sits 50 below the top edge.
		tempImg.setPosition(parsePoint(path));
		tempImg.setAnchorPoint(0.0F, 1.0F);
		return tempImg;
	}
	/**
	 * 999 in either argument takes that axis from the file name, while the other axis keeps its
	 * given value: (50, 999) on "a!10@20#.png" gives x 50 and y window height minus 20. parsePoint
	 * runs only when one of the two arguments is 999.
	 */
	public static CCSprite ImgLoad(String path, float posX, float posY) {
		CCSprite tempImg = null;
		try {
			if(FileWriteRead.isAssetPath(path))
				tempImg = spriteLoad(path);
			else
				tempImg = CCSprite.sprite(path, true);
		} catch (Exception e) {
			tempImg = CCSprite.sprite("null.png");
		}
		CGPoint pointsScreen = CGPoint.zero();
		if( posX ==999.0F||  posY ==999.0F)
		{
			pointsScreen = parsePoint(path);
		}
		float x,y;
		x = posX ==999.0F?pointsScreen.x:posX;
		y = posY ==999.0F?pointsScreen.y:posY;
		tempImg.setPosition(x,y);
		tempImg.setAnchorPoint(0.0F, 1.0F);
		return tempImg;
	}
	/**
	 * Uses the given position and anchor as they are; 999 has no special meaning here.
	 */
	public static CCSprite ImgLoad(String path, float posX, float posY, float anchorX, float anchorY) {
		CCSprite tempImg = null;
		try {
			if(FileWriteRead.isAssetPath(path))
				tempImg = spriteLoad(path);
			else
				tempImg = CCSprite.sprite(path, true);
		} catch (Exception e) {
			tempImg = CCSprite.sprite("null.png");
		}
		tempImg.setPosition(posX, posY);
		tempImg.setAnchorPoint(anchorX, anchorY);
		return tempImg;
	}
	
	/**
	 * Chooses spriteLoad when FileWriteRead reports an empty base path rather than testing the
	 * path itself. On any failure it returns null instead of a placeholder, so callers must check
	 * the result.
	 */
	public static CCSprite ImgLoad_Anchor_Start(String path, float posX, float posY) {
		CCSprite tempImg  = null;
		boolean bAsset = false;
		try {
			
				bAsset = FileWriteRead.isBasePathEmpty();
		
			if(bAsset)
				tempImg = spriteLoad(path);
			else
				tempImg = CCSprite.sprite(path, true);
		} catch (Exception e) {
			return tempImg; 
		}
		CGPoint pointsScreen = CGPoint.zero();
		if( posX ==999.0F||  posY ==999.0F)
		{
			pointsScreen = parsePoint(path);
		}
		float x,y;
		x = posX ==999.0F?pointsScreen.x:posX;
		y = posY ==999.0F?pointsScreen.y:posY;
		tempImg.setPosition(x,y);
		tempImg.setAnchorPoint(0.0F, 1.0F);
		return tempImg;
	}

	
	/**
	 * An empty path becomes "null.png", opened as a file-system path; the sprite is built from the
	 * decoded bitmap keyed by the path, and 999 picks an axis from the file name as in ImgLoad.
	 */
	public static CCSprite  LocaleImgLoad(String path, float posX, float posY)
	{
		if(path.length() <= 0)
			path = "null.png";
		
		InputStream istr = null;
		FileInputStream fis;
		
		Bitmap bitmap = null;
		BitmapDrawable bd = null;
		CCSprite returnSpr = null;
		
		// Reads straight from the file system. A failure is swallowed and returns null.
		try {
			fis = new FileInputStream(path);
			istr = new BufferedInputStream(fis);
			// A null result or a drawable of another type fails this cast and ends in the empty
			// catch.
			bd  = (BitmapDrawable) Drawable.createFromStream(istr, null);
			bitmap = bd.getBitmap();
			returnSpr = CCSprite.sprite(bitmap, path);
			
		} catch (Exception e) {
		}
		// Closed on both outcomes; istr is still null if the file could not be opened.
		FileWriteRead.closeStream(istr);
		if(returnSpr == null)
			return null;
		CGPoint pointsScreen = CGPoint.zero();
		if( posX ==999.0F||  posY ==999.0F)
		{
			pointsScreen = parsePoint(path);
		}
		float x,y;
		x = posX ==999.0F?pointsScreen.x:posX;
		y = posY ==999.0F?pointsScreen.y:posY;
		returnSpr.setPosition(x,y);
		returnSpr.setAnchorPoint(0.0F, 1.0F);
		return returnSpr;		
	}
	/**
	 * Shifts the position by the anchor change times the content size, so the node keeps its place
	 * on screen: width 100 with anchor x moving from 0.5 to 0 shifts x by (0 - 0.5) * 100 = -50.
	 */
	public static void changeAnchorPoint(CCLayer ccNode, float anchorX, float anchorY) {
		CGPoint ccPoint = ccNode.getPosition();

		CGPoint anchorPoint = ccNode.getAnchorPoint();

		ccPoint.x += (anchorX - anchorPoint.x) * ccNode.getContentSize().width;
		ccPoint.y += (anchorY - anchorPoint.y) * ccNode.getContentSize().height;

		ccNode.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
		ccNode.setPosition(ccPoint);
	}
	public static void changeAnchorPoint(CCMenuItemSprite ccNode, float anchorX, float anchorY) {
		CGPoint ccPoint = ccNode.getPosition();

		CGPoint anchorPoint = ccNode.getAnchorPoint();

		ccPoint.x += (anchorX - anchorPoint.x) * ccNode.getContentSize().width;
		ccPoint.y += (anchorY - anchorPoint.y) * ccNode.getContentSize().height;

		ccNode.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
		ccNode.setPosition(ccPoint);
	}
	/**
	 * Same arithmetic as the other overloads; the narrower ones are picked at compile time for
	 * layers, menu sprites and sprites.
	 */
	public static void changeAnchorPoint(CCNode ccNode, float anchorX, float anchorY) {
		CGPoint ccPoint = ccNode.getPosition();

		CGPoint anchorPoint = ccNode.getAnchorPoint();

		ccPoint.x += (anchorX - anchorPoint.x) * ccNode.getContentSize().width;
		ccPoint.y += (anchorY - anchorPoint.y) * ccNode.getContentSize().height;

		ccNode.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
		ccNode.setPosition(ccPoint);
	}

	public static void changeAnchorPoint(CCSprite ccNode, float anchorX, float anchorY) {
		CGPoint ccPoint = ccNode.getPosition();

		CGPoint anchorPoint = ccNode.getAnchorPoint();

		ccPoint.x += (anchorX - anchorPoint.x) * ccNode.getContentSize().width;
		ccPoint.y += (anchorY - anchorPoint.y) * ccNode.getContentSize().height;

		ccNode.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
		ccNode.setPosition(ccPoint);
	}
	/**
	 * Decodes the whole image only to read its native, unscaled size, then recycles it; a path
	 * that fails to load reports the placeholder's size.
	 */
	public static CGSize getBitmapSize(String string){
		Bitmap bitmap = BitmapLoad_NoReSizing(string,null);
		CGSize size = CGSize.make(bitmap.getWidth(), bitmap.getHeight());
		bitmap.recycle();
		bitmap = null;
		return size;
	}
	/**
	 * Normal and selected states get two separate sprites of the same image, so pressing shows no
	 * change. The item has no target, and x and y are used as given, with no 999 rule.
	 */
	public static CCMenuItemImage itemLoad(String string, float x, float y){
		CCMenuItemImage tempBtn = null;
		try {
			tempBtn = ImageMenuItem.create(spriteLoad(string), spriteLoad(string));
		} catch (Exception e) {
			tempBtn = CCMenuItemImage.item("null.png", "null.png");
		}

		tempBtn.setPosition(x,y);
		tempBtn.setAnchorPoint(0.0F, 1.0F);
		return tempBtn;
	}
	
	/**
	 * Like the overload above, but node and selector become the tap callback; the placeholder used
	 * on failure has no callback.
	 */
	public static CCMenuItemImage itemLoad(String string, float x, float y,CCNode node,String selector){
		CCMenuItemImage tempBtn = null;
		try {
			tempBtn = ImageMenuItem.createItem(spriteLoad(string),spriteLoad(string),node,selector);
		} catch (Exception e) {
			tempBtn = CCMenuItemImage.item("null.png", "null.png");
		}

		tempBtn.setPosition(x,y);
		tempBtn.setAnchorPoint(0.0F, 1.0F);
		return tempBtn;
	}
	
	/**
	 * Builds the item straight from the two paths through cocos2d, without spriteLoad's fallback
	 * chain.
	 */
	public static CCMenuItemImage itemLoad(String string,String selectdString, float x, float y){
		CCMenuItemImage tempBtn = null;
		try {
			
			tempBtn = CCMenuItemImage.item(string,selectdString);
		} catch (Exception e) {
			tempBtn = CCMenuItemImage.item("null.png", "null.png");
		}

		tempBtn.setPosition(x,y);
		tempBtn.setAnchorPoint(0.0F, 1.0F);
		return tempBtn;
	}
	/**
	 * Separate normal and selected images with a callback; 999 in x or y takes that axis from the
	 * normal image's file name.
	 */
	public static CCMenuItemImage itemLoad(String string,String selectdString , final float x, final float y,CCNode node,String selector)
	{
		CCMenuItemImage tempBtn = null;
		try {
			tempBtn = ImageMenuItem.createItem(spriteLoad(string),spriteLoad(selectdString),node,selector);
		} catch (Exception e) {

			tempBtn = CCMenuItemImage.item("null.png", "null.png");
		}

		CGPoint pointsScreen = CGPoint.zero();
		if( x ==999.0F||  y ==999.0F)
		{
			pointsScreen = parsePoint(string);
		}
		float xPos,yPos;
		xPos = x ==999.0F?pointsScreen.x:x;
		yPos = y ==999.0F?pointsScreen.y:y;
		tempBtn.setPosition(xPos,yPos);
		tempBtn.setAnchorPoint(0.0F, 1.0F);
	
		return tempBtn;
	}
	/**
	 * Position always comes from normalImg's file name. A failure is logged under tag "IU" and
	 * gives the placeholder, which has no callback.
	 */
	public static CCMenuItemImage itemLoad(String normalImg,String selectdImg, final CCNode target,String selector)
	{	
		CCMenuItemImage tempBtn = null;
		
		
		try {
			tempBtn = ImageMenuItem.createItem(spriteLoad(normalImg),spriteLoad(selectdImg),target, selector);

		} catch (Exception e) {
			tempBtn = CCMenuItemImage.item("null.png", "null.png");
			Log.d("IU", "fail:make btn " + normalImg);
		}
		CGPoint tempPoint =  parsePoint(normalImg);
		
		tempBtn.setAnchorPoint(0.0F, 1.0F);
		tempBtn.setPosition(tempPoint);
		
		return tempBtn;
	}
	public static CCMenuItemSprite makeCCMenuItem(CCNode imageN,CCNode imageS,CCNode imageD,String selector ){
		 
		
		return CCMenuItemSprite.item( imageN,imageS,imageD,selector);
	}
	
	/**
	 * The name holds text, '!', x, '@', y, '#': "b!120@40#.png" on a 480-high window gives (120,
	 * 440), with y flipped because cocos2d counts from the bottom. Without '@' both default to
	 * 100. With '@' but no '#', substring gets -1 and throws, giving (0, 0); without '!' x starts
	 * at the first character.
	 */
	public static CGPoint parsePoint(String fName){
		float tempX = 0,tempY = 0;
		String xText = "",yText = "";
		try {
			if(fName.contains("@")){
				xText = fName.substring(fName.indexOf("!")+1, fName.indexOf("@"));
				yText = fName.substring(fName.indexOf("@")+1, fName.indexOf("#"));
			}else{
				xText = "100";
				yText = "100";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return CGPoint.ccp(0, 0);
		}
		try {
			// a coordinate that can't be parsed falls back to 0
			try {
				tempX = xText==null||xText.length() < 1?0:Float.parseFloat(xText);
			} catch (Exception e) {
			}
			try {
				tempY = yText==null||yText.length() < 1?0:Float.parseFloat(yText);
			} catch (Exception e) {
			}
			
			return CGPoint.ccp(tempX, CCDirector.sharedDirector().winSize().height - tempY);
		} catch (Exception e) {
			e.printStackTrace();
			return CGPoint.ccp(0, 0);
		}
	}
	/**
	 * Tries the cached sprite, then CCSprite.sprite(path, true), and finally decoding through
	 * FileWriteRead into a new texture.
	 */
	public static CCSprite spriteLoad(String path){
		CCSprite tempImg ;
		if(path.length() <= 0)
			path = "null.png";
		try {
			 tempImg = CCSprite.sprite(path);
		} catch (Exception e) {
			try {
				 tempImg =CCSprite.sprite(path, true);
			} catch (Exception e2) {
				 // If textureLoad also throws, the exception leaves spriteLoad uncaught and
				 // reaches the caller's catch.
				 tempImg = CCSprite.sprite(textureLoad(path));
			}

		}
		return tempImg;
	}
	/**
	 * Nothing here is caught, so an open or decode failure, or a non-bitmap drawable, throws to
	 * the caller. The bitmap is added to the shared texture cache under path, and initWithImage is
	 * then called on that cached texture with the same bitmap.
	 */
	public static CCTexture2D textureLoad(String path){
		InputStream istr; 
		Bitmap bitmap = null;
		BitmapDrawable bd = null;
		CCTexture2D tempTexture = null;
		istr = FileWriteRead.openStream(path);
		bd  = (BitmapDrawable) Drawable.createFromStream(istr, null);
		bitmap = bd.getBitmap();

		tempTexture = CCTextureCache.sharedTextureCache().addImage(bitmap, path);
		tempTexture.initWithImage(bitmap);
		
		FileWriteRead.closeStream(istr);
		istr = null;
		return tempTexture;
	}
	/**
	 * Reads the file with a plain FileInputStream instead of FileWriteRead.openStream; a file that
	 * cannot be opened gives the "null.png" texture.
	 */
	public static CCTexture2D textureLoadNotAES(String path){
		InputStream istr = null; 
		FileInputStream fis;
		Bitmap bitmap = null;
		BitmapDrawable bd = null;
		CCTexture2D tempTexture = null;
		try {
			fis = new FileInputStream(path);
			istr = new BufferedInputStream(fis);
		} catch (Exception e) {
			istr = FileWriteRead.openStream("null.png");
		}
		// Only opening is guarded; a decode failure after either branch throws to the caller, and
		// the texture is cached under the original path even when the placeholder was read.
		bd  = (BitmapDrawable) Drawable.createFromStream(istr, null);
		bitmap = bd.getBitmap();
		tempTexture = CCTextureCache.sharedTextureCache().addImage(bitmap, path);
		tempTexture.initWithImage(bitmap);
		FileWriteRead.closeStream(istr);
		istr = null;
		return tempTexture;
	}
	
}

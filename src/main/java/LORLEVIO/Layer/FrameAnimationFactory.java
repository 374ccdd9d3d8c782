/*
 * Turns a list of image paths into a cocos2d action that waits delay seconds, plays the images as
 * one frame animation named aniType, and repeats that pair forever.
 */
package LORLEVIO.Layer;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class FrameAnimationFactory {

	public CCAction createAnimation(ArrayList<String> animationString ,String aniType, float time, float delay) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		
		for(int i=0; i<animationString.size(); i++)
		{
			// Textures come from the shared cache, so repeated paths reuse one texture; each frame
			// spans the whole image.
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(animationString.get(i));
			CGRect rect = CGRect.make( 0, 0, texture.getWidth(), texture.getHeight() );
			CGPoint point = CGPoint.make(0, 0);
			CCSpriteFrame frame = CCSpriteFrame.frame(texture, rect , point);
			frames.add(frame);
        }
		
		CCAnimation animation = CCAnimation.animation(aniType, time, frames);
		CCAnimate animate = CCAnimate.action(animation);
		// The delay sits inside the repeated sequence, so it comes before every cycle, not only
		// the first.
		CCRepeatForever repeat = CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(delay), animate));

		return repeat;
	}
}

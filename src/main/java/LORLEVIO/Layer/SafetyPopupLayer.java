/*
 * Shows a modal confirmation over a parent layer: a dimmed backdrop, a Korean or English message
 * image, and a blue and a red button. Confirming means holding blue: pressing it posts
 * LongPressRunnable with a 2-second delay (1 second when sliding onto it), and the runnable
 * answers true only if blueHeld is still set. Lifting on red or outside both buttons answers false
 * and removes the popup; lifting on blue cancels the hold and keeps the popup open. setup must run
 * before touches arrive, since the handlers read the sprites it creates.
 */
package LORLEVIO.Layer;

import LORLEVIO.Base.BaseLayer;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import android.os.Handler;
import android.view.MotionEvent;

import taltemex.cont.dibo_tv.ContainerActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class SafetyPopupLayer extends BaseLayer{
	private int counter = 0;
	private CCLayer parentLayer = null;
	
	//Self Object
	SafetyPopupLayer self = null;
	
	private CCSprite messageSprite = null;
	private CCSprite blueButton = null;
	private CCSprite redButton = null;
	
	private CCColorLayer dimLayer = null;
	
	/**
	 * True while a touch rests on blue; LongPressRunnable checks it, so a lifted or moved-away
	 * finger cannot confirm.
	 */
	boolean blueHeld = false;
	
	PopupListener callback = null;
	
	public SafetyPopupLayer() {
		super();
		this.self = this;
	}
	public void setup( CCLayer parentLayer, PopupListener plistener ){
		setIsTouchEnabled(true);
		
		//콜백 리스너
		callback = plistener;
		
		this.parentLayer = parentLayer;
		
		//backgroud dim
		dimLayer = CCColorLayer.node( new ccColor4B(0,0,0,0) );
		dimLayer.setOpacity(180);
		
		
		//Message 
		if( ContainerActivity.isKorean ){
			messageSprite = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_kor.png", 377F, 674F);
		}else{
			messageSprite = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_eng.png", 377F, 674F);
		}

		//Button 두개 
		//blue
		blueButton = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_blue_nor.png", 676F, 400F);
		//Red
		redButton = BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_red_nor.png", 469F, 400F);
		
		addChild(blueButton);
		addChild(redButton);
		addChild(messageSprite);
		// A z of -1 keeps the dim layer (opacity 180 of 255) behind the buttons and the message.
		addChild(dimLayer, -1);
	}
	/**
	 * Bound to the thread that creates the layer, so the hold runnable runs on that thread.
	 */
	public Handler handler = new Handler();
	public Runnable holdRunnable = new LongPressRunnable(this);
	@Override	
	public boolean ccTouchesBegan(MotionEvent event) {
		// Any exception, such as null sprites before setup, is swallowed, and the event still
		// reaches the base class.
		try {
			CGPoint cg;
			cg = CCDirector.sharedDirector().convertToGL( CGPoint.ccp(event.getX(), event.getY()) );
			// A 5 × 5 box at the touch point in GL coordinates; blue is tested first, so a touch
			// over both buttons counts as blue.
			CGRect touchRect = CGRect.make(cg.x, cg.y, 5.0f, 5.0f);
	
			CGRect blueRect = blueButton.getBoundingBox();
			
			CGRect redRect = redButton.getBoundingBox();		
			
			if ( CGRect.intersects(touchRect, blueRect) ){
				blueHeld = true;
				//Image Change
				blueButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture() );
				handler.postDelayed(holdRunnable, 2000 );
				
			}else if ( CGRect.intersects(touchRect, redRect) ){
				blueHeld = false;
				handler.removeCallbacks( holdRunnable );
				redButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture() );
				
			}else{
				handler.removeCallbacks( holdRunnable );
				blueHeld = false;
			}
		} catch (Exception e) {
		}
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			CGPoint cg;
			cg = CCDirector.sharedDirector().convertToGL( CGPoint.ccp(event.getX(), event.getY()) );
			CGRect touchRect = CGRect.make(cg.x, cg.y, 5.0f, 5.0f);
	
			CGRect blueRect = blueButton.getBoundingBox();
			
			CGRect redRect = redButton.getBoundingBox();		
			
			// Every release cancels the hold first, so confirmation can only come while the finger
			// is still down.
			blueHeld = false;
			handler.removeCallbacks( holdRunnable );
			if ( CGRect.intersects(touchRect, blueRect) ){
				blueButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture() );
				
			}else if ( CGRect.intersects(touchRect, redRect) ){
				redButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture() );
				callback.onResult(false);
				removeSelf();
			}else{
				callback.onResult(false);
				removeSelf();
			}
		} catch (Exception e) {
		}
		return super.ccTouchesEnded(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			CGPoint cg;
			cg = CCDirector.sharedDirector().convertToGL( CGPoint.ccp(event.getX(), event.getY()) );
			CGRect touchRect = CGRect.make(cg.x, cg.y, 5.0f, 5.0f);
	
			CGRect blueRect = blueButton.getBoundingBox();
			
			CGRect redRect = redButton.getBoundingBox();		
			
			// Leaving both buttons resets both images and cancels the hold; sliding onto red also
			// cancels it but leaves blue's image as it was.
			if ( !CGRect.intersects(touchRect, blueRect) && !CGRect.intersects(touchRect, redRect) ){
				blueButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture() );
				redButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture() );
				handler.removeCallbacks( holdRunnable );
				blueHeld = false;
			}
	        	
			if ( CGRect.intersects(touchRect, redRect) ){
				redButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture() );	
				handler.removeCallbacks( holdRunnable );
				blueHeld = false;
			}
			
			if ( CGRect.intersects(touchRect, blueRect) ){
				blueButton.setTexture( BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture() );
				// Only sliding onto blue from elsewhere posts a new hold, of 1 second; further
				// moves over blue keep the pending one.
				if(!blueHeld){
					handler.postDelayed(holdRunnable, 1000 );
				}
				blueHeld = true;
			}
			
		} catch (Exception e) {
		}
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Clears BmaManager's kidslock, frees and nulls the dim layer and each sprite, then detaches
	 * from the parent given to setup, so setup must have run first.
	 */
	@Override
	public void removeSelf() {
		super.removeSelf();
		removeAllChildren(true);
		
		BmaManager.getInstance().kidslock = null;
		
		dimLayer.cleanup();
		dimLayer = null;
		messageSprite.cleanup();
		messageSprite = null;
		blueButton.cleanup();
		blueButton = null;
		redButton.cleanup();
		redButton = null;

		cleanup();
		parentLayer.removeChild(this, true);
	}
}

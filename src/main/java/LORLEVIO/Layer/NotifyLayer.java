/*
 * A cocos2d layer with no content of its own: building one looks up the AppState container and
 * posts a message with what 0 whose obj is this layer.
 */
package LORLEVIO.Layer;

import android.os.Message;

import LORLEVIO.Util.AppState;

import taltemex.cont.dibo_tv.ContainerActivity;

import org.cocos2d.layers.CCLayer;

/*
 *
 * 해당 Class
 * 생성 시 컨테이너 Activity의 핸들러에 자신을 전달함.
 */
public class NotifyLayer extends CCLayer{
		
	private final int requestId = 0;
	private ContainerActivity container = null;
	private NotifyLayer selfLayer = null;
	public   NotifyLayer(int RequestId) {
		
		
		selfLayer = this;
		container =AppState.getInstance().container;
		// Message.obtain takes a pooled Message.
		Message message = Message.obtain(container.mainHandler, 0, selfLayer);
		container.mainHandler.sendMessage(message);
	}
	
	
		
}

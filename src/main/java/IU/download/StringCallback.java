/*
 * Callback receiving one String; MainController implements it and forwards each message on.
 */
package IU.download;

public interface StringCallback {
	public void sendMessage(String result);
}

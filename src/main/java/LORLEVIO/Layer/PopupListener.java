/*
 * Receives the safety popup's answer: true after a completed blue hold, otherwise false.
 */
package LORLEVIO.Layer;

public interface PopupListener {
	void onResult( boolean confirmed );
}

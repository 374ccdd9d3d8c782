package LORLEVIO.GraphicUtil;

/**
 * Callbacks from SeekBarView. In the shown callers, fromUser is always false, even for touch
 * moves.
 */
interface SeekBarListener {
	
    /**
     * Callback to report user touch events on the slider.
     *
     * @param slider the slider
     * @param value the current slider value
     * @param fromUser flag passed by the caller
     */
    void onMove(SeekBarView slider, int value, boolean fromUser);

    /**
     * Callback to report 'drag start' events.  This is called with the user
     * is about to drag the slider away from its original resting position.
     *
     * @param slider the slider
     */
    void onPress(SeekBarView slider);

    /**
     * Callback to report 'drag stop' events.  This is called with the user
     * is about to let go of the slider.
     *
     * @param slider the slider
     */
    void onRelease(SeekBarView slider);
	
}

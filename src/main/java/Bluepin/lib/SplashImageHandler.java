/*
 * Handler that forwards each message to the static Splash.onHandlerMessage. Any exception is
 * logged instead of escaping the handler.
 */
package Bluepin.lib;

/***********************************************************
 * 	Class name	: SplashImageHandler
 ***********************************************************/
class SplashImageHandler extends android.os.Handler {
    final Splash splash;
    SplashImageHandler(Splash splash) {
        super();
        this.splash = splash;
    }

    public void handleMessage(android.os.Message msg) {
        // Handler's default handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
        try {
            Splash.onHandlerMessage();

        } catch (Exception e) {
            android.util.Log.e("BMA wrapper", "Exeception in the Splash Handler : " + e.getMessage());
        }

    }
}

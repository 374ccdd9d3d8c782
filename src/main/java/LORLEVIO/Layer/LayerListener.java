/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package LORLEVIO.Layer;

public interface LayerListener {
 
}

/*
 * Marker interface that declares no methods.
 */
package IU.download;

public interface Listener{
	
}

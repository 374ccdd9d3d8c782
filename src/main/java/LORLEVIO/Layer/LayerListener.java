package LORLEVIO.layer;

public interface LayerListener {
 
}

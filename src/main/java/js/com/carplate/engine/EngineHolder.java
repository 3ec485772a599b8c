/*
 * Holds the single shared PlateEngine, built when this class first initializes.
 */
package js.com.carplate.engine;

final class EngineHolder {
    final static PlateEngine instance  = new PlateEngine();
}

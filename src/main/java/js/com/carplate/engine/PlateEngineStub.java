/*
 * Declares an empty package-private class with no members.
 */
package js.com.carplate.engine;

class PlateEngineStub {

}

/*
 * Logging hook whose print method has an empty body, so nothing is output.
 */
package js.com.carplate.log;

public class PlateLogger {
	
	public static void print(String message){
	}
	
}

/*
 * Rebuilds a plate string from packed integers. formatPlate splits elements 1 to 4 of the array
 * into bytes through their hex text. The private helpers then turn those byte pairs into
 * characters, either one char per byte (hexToChars) or as GBK-encoded bytes (hexToGbk) for
 * two-byte characters. toBcd is a separate standalone conversion.
 */
package js.com.carplate.util;

public class PlateDecoder {
	// 十六进制字符串转整数，非数字字符按大写字母 A-F 处理
	private static int hexToInt(String hexString)
	{
		int result = 0;
		hexString = hexString.toUpperCase();
		int max = hexString.length();
		// Walks from the last char, weighting each digit by 16 to the power of its position;
		// letters map through c - '7' ('A' is 65, minus 55 gives 10), so "1F" gives 1*16 + 15 =
		// 31.
		for (int i = max; i > 0; i--) {
			char c = hexString.charAt(i - 1);
			int digit = 0;
			if ((c >= '0') && (c <= '9')) {
				digit = c - '0';
			} else {
				digit = c - '7';
			}
			result = (int)(result + Math.pow(16.0D, max - i) * digit);
		}
		return result;
	}
	
	/**
	 * Reads the hex two digits at a time and emits one char per pair, e.g. "4142" gives "AB"; an
	 * odd trailing digit is dropped by the integer halving.
	 */
	private static String hexToChars(String hex){
		String result = "";
		int len = hex.length()/2;
		for (int i = 0; i < len; i++) {
			String current = hex.substring(i*2, i*2+2);
			result += String.valueOf((char)hexToInt(current));
		}
		return result;
	}
	
	/**
	 * Converts each digit pair to a byte and decodes the bytes as GBK; a bad pair or a failed
	 * decode returns the empty string instead of throwing.
	 */
	private static String hexToGbk(String hex){
		byte[] buf = new byte[hex.length()/2];
		for (int i=0;i<buf.length;i++) {
			try {
				buf[i]=(byte) (Integer.parseInt(hex.substring(i*2, i*2+2),16) & 0xFF);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		try {
			return new String(buf, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reads the hex digits of the value as decimal, e.g. 0x25 (37) gives 25; a value whose hex
	 * form contains a to f throws NumberFormatException.
	 */
	public static int toBcd(int hex) {
		return Integer.parseInt(Integer.toHexString(hex));
	}
	
	/**
	 * Returns "" for null or for arrays under 8 elements; only elements 1 to 4 are read.
	 */
	public static String formatPlate(int[] carNumber){
		String retResult = "";
		if(carNumber != null && carNumber.length >= 8){
			String value2 = Integer.toHexString(carNumber[1]);// 第1部分车牌号
			String value3 = Integer.toHexString(carNumber[2]);// 第2部分车牌号
			String value4 = Integer.toHexString(carNumber[3]);// 大于128汉字车牌的第一个字符
			String value5 = Integer.toHexString(carNumber[4]);// 大于128汉字车牌的第二个字符
			
	        String hex1="";
	        String hex2="";
	        String hex3="";
	        String hex4="";
	        String hex5="";
	        String hex6="";
	        String hex7="";
	        
	        // Only an 8-digit hex value is split: for 0x12345678, hex1 = "7856" (the two low
	        // bytes, lowest first), hex2 = "34", hex3 = "12"; a shorter value leaves all three
	        // empty.
	        if (value2.length()==8) {
	        	hex1 = value2.substring(6, 8)+value2.substring(4, 6);
	        	hex2 = value2.substring(2, 4);
	        	hex3 = value2.substring(0, 2);
	        }
	        
	        // Bytes run from lowest (hex4) to highest (hex7), and each later becomes one
	        // character.
	        if (value3.length()==8) {
	        	hex4 = value3.substring(6, 8);
	        	hex5 = value3.substring(4, 6);
	        	hex6 = value3.substring(2, 4);
	        	hex7 = value3.substring(0, 2);
	        }
	        
	        String ext = "";
	        int type = 0;
	        
	        // value9 is the first two hex digits of element 3. Above 128 it becomes the second
	        // byte of a two-byte GBK character whose first byte is hex7; otherwise it is a single
	        // char. Element 4 is only checked for length.
	        if (value4.length()>1) {
	        	String value9 = value4.substring(0, 2);
	        	int dhValue = hexToInt(value9);
	        	if (dhValue>128) {
	        		if (value5.length()>1) {
	        			ext = hexToGbk(hex7+value9);
	        			type = 1;
	        		}
	        	}else {
	        		ext= hexToChars(value9);
	        	}
	        }
	        
	        
	        // hex1 holds two bytes, so it is decoded as GBK rather than char by char.
	        String carNo = hexToGbk(hex1);
	        String area = hexToChars(hex2);
	        String carNum = hexToChars(hex3);
	        String carA = hexToChars(hex4);
	        String carB = hexToChars(hex5);
	        String carC = hexToChars(hex6);
	        String carD = hexToChars(hex7);
	        
	        // In the two-byte case hex7 already sits inside ext, so carD is left out and that byte
	        // appears only once.
	        if (type ==1) {
				retResult = carNo+area+"-"+carNum+carA+carB+carC+ext;
			} else {
				retResult = carNo+area+"-"+carNum+carA+carB+carC+carD+ext;			
			}
	        
		}
		return retResult;
	}
	
}

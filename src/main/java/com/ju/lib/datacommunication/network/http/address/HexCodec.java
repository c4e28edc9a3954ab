/*
 * Converts a hex string to bytes two characters at a time, with hexPairToByte turning each pair
 * into one byte.
 */
package com.ju.lib.datacommunication.network.http.address;

/**
 * 16进制格式编码工具
 * 
 */
public class HexCodec {
	
	public static byte[] hexToBytes(String hexStr) {
		int len = hexStr.length();

		if (len % 2 != 0) {
			hexStr += "";
			len += 1;
		}

		byte[] buf = new byte[len / 2];

		for (int i = 0; i < buf.length; i++) {
			int len_a = i*2+1;
			int len_b = 2*(i+1);
			buf[i] = hexPairToByte(
					hexStr.substring(i * 2, len_a),
					hexStr.substring(len_a, len_b));
		}

		return buf;
	}

	private static byte hexPairToByte(String hexStr1, String hexStr2) {
		// The high digit is shifted left four bits and then combined, so "a3" gives 0xa0 ^ 0x3 =
		// 0xa3. Non-hex characters make Byte.decode throw.
		byte b1 = (byte)(Byte.decode("0x" + hexStr1).byteValue() << 4);
		byte b2 = Byte.decode("0x" + hexStr2).byteValue();
		return (byte)(b1 ^ b2);
	}

}

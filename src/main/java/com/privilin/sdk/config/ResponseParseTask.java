/*
 * Classifies one response string against the char code currently stored in a PriviLinProtocol and
 * writes back a new char code. When the response has the expected length, it also stores a copy of
 * the payload or a session key. Each char code accepts one payload length, and any other length or
 * an unknown char code yields 21. After a non-null payload is classified, waiters on the
 * protocol's read lock are woken.
 */
package com.privilin.sdk.config;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * The Class ResponseParseTask.
 */
public final class ResponseParseTask implements Runnable {

	/** The protocol. */
	private PriviLinProtocol protocol;

	/** The response. */
	private final String response;

	/**
	 * Instantiates a new response parse task.
	 *
	 * @param obj the obj
	 * @param response the response
	 */
	public ResponseParseTask(final PriviLinProtocol obj, String response) {
		this.protocol=obj;
		this.response=response;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Any non-null response other than the literal "failed" is parsed; null or "failed" sets
		// char code 11 and wakes no waiter.
		if (response != null && !response.equals("failed")){
			int code= 0;
			byte[] data = null;

			try {
				// ISO-8859-1 maps each char 0–255 to one byte, so data.length equals
				// response.length(). Chars above 127 become negative bytes, which is why the
				// comparisons use values such as -122.
				data = response.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			if (data != null) {
				// Under this char code, a two-byte reply starting with 84 stores its second byte
				// as the session key and sets 31. Two-byte replies starting with -122 map second
				// bytes 39 through 42 to codes 32 through 35, and anything else sets 21.
				if (PriviLinProtocol.getCharCode(protocol) == 0x65) {
					if (data.length == 2 && data[0]==84) {
						PriviLinProtocol.setCharCode(protocol, 31);
						PriviLinProtocol.setSessionKey(protocol,data[1]);
					} else if(data.length == 2 && data[0]== -122&& data[1]== 39){
						PriviLinProtocol.setCharCode(protocol, 32);
					} else if(data.length == 2 && data[0]== -122&& data[1]== 40){
						PriviLinProtocol.setCharCode(protocol, 33);
					} else if(data.length == 2 && data[0]== -122&& data[1]== 41){
						PriviLinProtocol.setCharCode(protocol, 34);
					} else if(data.length == 2 && data[0]== -122&& data[1]== 42){
						PriviLinProtocol.setCharCode(protocol, 35);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x66){
					// The length test here reads the protocol's current response buffer rather
					// than data. When that buffer holds 20 bytes, it is replaced by a copy of data
					// of whatever length, and the code becomes 202.
					if (PriviLinProtocol.getResponseBytes(protocol).length == 20) {
						// Setting the index to data.length and then copying that many bytes stores
						// a new array of the same contents, so the protocol does not share data.
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 202);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x67) {
					// Char codes 0x67 through 0x6b each require a 20-byte reply and map to 203
					// through 207 in order; for example, 0x69 with 20 bytes yields 205.
					if (data.length == 20) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 203);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x68) {
					if (data.length == 20) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 204);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x69) {
					if (data.length == 20) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 205);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x6a) {
					if (data.length == 20) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 206);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x6b) {
					if (data.length == 20) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 207);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x6d) {
					// 0x6d expects 1 byte (209), 0x6e expects 6 bytes (210) and 0x70 expects 2
					// bytes (212).
					if (data.length == 1) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 209);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x6e) {
					if (data.length == 6) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 210);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else if (PriviLinProtocol.getCharCode(protocol) == 0x70) {
					if (data.length == 2) {
						PriviLinProtocol.setResponseIndex(protocol,data.length);
						PriviLinProtocol.setResponseBytes(protocol,Arrays.copyOf(data, PriviLinProtocol.getResponseIndex(protocol)));
						PriviLinProtocol.setCharCode(protocol, 212);
					}
					else {
						PriviLinProtocol.setCharCode(protocol, 21);
					}
				}
				else {
					PriviLinProtocol.setCharCode(protocol, 21);
				}
				// The notify runs for every classified payload, so a thread waiting on the read
				// lock is woken whichever code was set, including 21.
				synchronized (PriviLinProtocol.getReadLock(protocol)) {
					PriviLinProtocol.getReadLock(protocol).notifyAll();
				}
			} else {
				// Code 22 is stored without notifying the read lock.
				code=22;
				PriviLinProtocol.setCharCode(protocol, code);
			}
		}else {
			int code=11;
			PriviLinProtocol.setCharCode(protocol, code);
		}
	}
}

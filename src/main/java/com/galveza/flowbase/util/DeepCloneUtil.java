/*
 * Deep-copies a list by serializing it into an in-memory byte array and reading a new list back,
 * so its elements are copied rather than shared. The list and all its elements must be
 * serializable. Any failure, including one while closing the streams, is rethrown wrapped in a
 * RuntimeException.
 */
package com.galveza.flowbase.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DeepCloneUtil {
	public static List deepCopy(List list) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		ObjectOutputStream oo = null;
		ObjectInputStream oi =null;
		try {
			oo = new ObjectOutputStream(bo);
			oo.writeObject(list);
			oo.flush();

			oi = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()));
			List newList = (List) oi.readObject();
			return newList;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if(oo != null){
				try {
					oo.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			if(oi != null){
				try {
					oi.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

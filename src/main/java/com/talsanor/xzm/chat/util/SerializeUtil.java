/*
 * Converts objects to and from byte arrays using Java serialization. Both methods print the
 * exception and return null on failure, such as a non-Serializable object
 * (NotSerializableException is an IOException) or a class missing on read. A null result therefore
 * means either failure or a null value that was stored.
 */
package com.talsanor.xzm.chat.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {  
    
  //序列化  
    public static byte[] serializeObject(Object object) {  
        ByteArrayOutputStream saos = null;  
        try {  
            // 序列化  
            saos = new ByteArrayOutputStream();  
            ObjectOutputStream oos = new ObjectOutputStream(saos);  
            oos.writeObject(object);  
            oos.flush();  
            
            // The flush before toByteArray pushes data buffered in ObjectOutputStream into saos.
            // Without it, the array could be incomplete.
            return saos.toByteArray();
        } catch (IOException ioe) {  
        	ioe.printStackTrace();
        } finally {  
            if (saos != null) {  
                try {  
                    saos.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        
        return null;
    }  
  
    // 反序列化  
    public static Object deserializeObject(byte[] serialize) {
    	try {
    		// A null array throws NullPointerException here, which is not caught.
    		ByteArrayInputStream sais = new ByteArrayInputStream(serialize);
    		ObjectInputStream ois = new ObjectInputStream(sais);
			return ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return null;
    }  
}

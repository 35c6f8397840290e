/*
 * Base64-encodes byte arrays and whole files. encodeFile checks the file, reads it in 4096-byte
 * chunks, joins the chunks into one array and hands it to encode. Both methods return null instead
 * of throwing when the input is null or the file cannot be used.
 */
package com.huawei.netmatrix.unicbb.util.base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base64Util.
 *
 *
 */
public final class Base64Util {
    /**
     * LOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Base64Util.class);
    
    /**
     * SIZE.
     */
    private static final int SIZE = 4096;
    
    /**
     * Constructor.
     */
    private Base64Util() {
    }
    
    /**
     * encode.
     * 
     * @param bytes bytes
     * @return encode data
     */
    public static String encode(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // The output has standard Base64 padding and no line breaks, and an empty array gives an
        // empty string.
        return DatatypeConverter.printBase64Binary(bytes);
    }
    
    /**
     * encodeFile.
     * 
     * @param fileName fileName
     * @return encode data
     */
    public static String encodeFile(final String fileName) {
        File file = new File(fileName);
        // A path that is missing, is a directory or cannot be read yields null before any stream
        // is opened.
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            LOGGER.error("file is not exists or can not read,file name: {}", fileName);
            return null;
        }
        
        InputStream fis = null;
        
        try {
            fis = Files.newInputStream(Paths.get(fileName));
            
            // byt stays null for an empty file, so encode returns null for it, not an empty
            // string.
            byte[] byt = null;
            byte[] tempBuf = new byte[SIZE];
            int len;
            while ((len = fis.read(tempBuf)) != -1) {
                // The subarray trims the chunk to the bytes actually read. For a 5000-byte file
                // the reads return 4096 then 904, so only those 904 bytes of the second read are
                // added. Each addAll copies the whole array built so far.
                byt = ArrayUtils.addAll(byt, ArrayUtils.subarray(tempBuf, 0, len));
            }
            
            return Base64Util.encode(byt);
        } catch (IOException e) {
            // The IOException itself is not logged, only the file name.
            LOGGER.error("file encode error, file name: {}", fileName);
            return null;
        } finally {
            // Runs after the return value is computed, on both the success and the failure path.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOGGER.error("file close error, file name: {}", fileName);
                }
            }
        }
    }
}

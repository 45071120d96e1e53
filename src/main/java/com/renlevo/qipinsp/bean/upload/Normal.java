/*
 * Names the normal photo in an upload, which is read from imageDir + fileName + ".jpg".
 */
package com.renlevo.qipinsp.bean.upload;

public class Normal {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

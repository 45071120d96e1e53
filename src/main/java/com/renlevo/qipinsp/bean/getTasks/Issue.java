package com.renlevo.qipinsp.bean.getTasks;

/**
 * One issue of an inspection: its description and the photo's file name (without extension).
 */
public class Issue {

    private String desc;
    private String fileName;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

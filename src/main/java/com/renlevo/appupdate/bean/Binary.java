/*
 * Holds the binary file size, which Gson fills from the JSON key fsize.
 */
package com.renlevo.appupdate.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 表示应用的二进制文件信息。
 */
public class Binary {
	
	/**
	 * 二进制文件的大小。
	 */
	@SerializedName("fsize")
	private int mFsize;
	
    public void setFsize(int fsize) {
        this.mFsize = fsize;
    }

    public int getFsize() {
        return mFsize;
    }
	
}

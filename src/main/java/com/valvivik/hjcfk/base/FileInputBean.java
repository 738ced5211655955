/*
 * Read by OkHttpHelp.uploadFile, which adds each non-null entry of params as a text part and then
 * sends the file under name with fileName; a null contentType is sent as image/jpeg.
 */
package com.valvivik.hjcfk.base;

import java.io.File;
import java.util.HashMap;

/**
 * 上传文件：表单字段名、文件名、文件、文件类型(为空时按jpeg)及其余表单参数
 */
public class FileInputBean {

    private String name;
    private String fileName;
    private File file;
    private String contentType;
    /**
     * May be null; the upload then sends only the file part.
     */
    private HashMap<String, String> params;

    public FileInputBean(String name, String fileName, File file, String contentType, HashMap<String, String> params) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
        this.contentType = contentType;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}

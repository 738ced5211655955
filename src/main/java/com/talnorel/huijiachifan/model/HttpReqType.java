/*
 * Lists the request kinds: GET, POST, file uploads and parameter posts.
 */
package com.talnorel.huijiachifan.model;

public enum HttpReqType {
    
    GET,
    POST,
    SINGLE_FILE,
    MULTIP_FILES,
    SINGLE_PARAM,
    MULTIP_PARAM

}

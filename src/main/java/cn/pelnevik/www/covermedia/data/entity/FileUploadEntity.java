/*
 * Holds a list of image URL strings that can only be read through its getter.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class FileUploadEntity {

    public FileUploadEntity(){

    }

    private List<String> img_urls;

    public List<String> getImg_urls(){
        return img_urls;
    }
}

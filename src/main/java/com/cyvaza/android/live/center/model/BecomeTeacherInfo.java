/*
 * Mutable holder of text form fields and a list of files, each file paired with a type and a file
 * name.
 */
package com.cyvaza.android.live.center.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BecomeTeacherInfo {
    public String nation_code;
    public String contact_number;
    public String realname;
    public String certificate_type;
    public String certificate_no;
    public String teaching_direction;
    public String video;
    public String introduce;
    public String label;
    public String more_certificate;
    /**
     * Initialized empty, so callers can add FileInfo entries without a null check.
     */
    public List<BecomeTeacherInfo.FileInfo> list = new ArrayList<>();


    public static class FileInfo {
        public File files;
        public String types;
        public String filenames;
    }
}

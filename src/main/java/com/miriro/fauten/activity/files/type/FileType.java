package com.miriro.fauten.activity.files.type;

import java.util.Locale;

/**
 * Document types the file screen knows, by file extension. Anything else is OTHER.
 */
public enum FileType {
    PDF("pdf", "application/pdf"),
    PPT("ppt", "application/vnd.ms-powerpoint"),
    PPTX("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    XLS("xls", "application/vnd.ms-excel"),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    DOC("doc", "application/msword"),
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    TXT("txt", "text/plain"),
    OTHER("", "*/*");

    private final String extension;
    private final String mimeType;

    FileType(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The type of a file by the extension of its name; OTHER when there is none or it is unknown. */
    public static FileType fromFileName(String fileName) {
        if (fileName == null) {
            return OTHER;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return OTHER;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (FileType type : values()) {
            if (type != OTHER && type.extension.equals(ext)) {
                return type;
            }
        }
        return OTHER;
    }

    /** Whether the server's document upload (v1/excel/upload_doc) takes this type. */
    public boolean isExcel() {
        return this == XLS || this == XLSX;
    }
}

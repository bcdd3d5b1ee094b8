/*
 * File filter that ExceptionUploadTask uses to pick crash records, accepting only names ending in
 * ".exception", the suffix that ExceptionInterceptor writes.
 */
package cn.m4399.support.exception;

import java.io.File;
import java.io.FileFilter;

class ExceptionFileFilter implements FileFilter {

    final ExceptionUploadTask uploadTask;

    ExceptionFileFilter(ExceptionUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().endsWith(".exception");
    }
}

package cn.m4399.support.exception;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The formatter used to format the exception message, ensuring the exception information
 * will be well readable.
 */
public final class ExceptionFormatter {

    /**
     * Accumulates "\nkey=value" pairs. Calls to key and value must alternate for well-formed
     * output, and the text only ever grows.
     */
    private String message;

    public ExceptionFormatter() {
        message = "";
    }

    /**
     * @param msg       The exception message to be written to the file.
     * @param timestamp The timestamp when the exception occurs.
     * @return Formatted exception message.
     */
    public String format(String msg, long timestamp) {
        // Locale.US keeps the digits ASCII on any device. The time is shown in the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // For example, a prefix "\nbrand=X" and msg "trace" give
        // "\nbrand=X\nerror_time=<time>\nerror_msg=trace".
        return message + "\nerror_time=" + format.format(new Date(timestamp))
                + "\nerror_msg=" + msg;
    }

    /**
     * Set key field
     *
     * @param key Field name
     * @return This formatter combined with the key field
     */
    public ExceptionFormatter key(String key) {
        message = message + "\n" + key + "=";
        return this;
    }

    @Override
    public String toString() {
        return "ExceptionFormatter{" +
                "mFormatted='" + message + '\'' +
                '}';
    }

    /**
     * Set value field
     *
     * @param value Field value
     * @return This formatter combined with the value field
     */
    public ExceptionFormatter value(String value) {
        message = message + value;
        return this;
    }
}

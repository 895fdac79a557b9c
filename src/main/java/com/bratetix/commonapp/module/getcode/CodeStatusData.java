package com.bratetix.commonapp.module.getcode;

/**
 * What MobileCodeHelper reports: 0 no mobile number, 1 the code was sent, 2 a countdown tick (time
 * is the text to show), 3 the countdown ended, 4 no answer from the network, 5 the server refused
 * (msg), 6 the answer could not be read.
 */
public class CodeStatusData {
    public int status;
    public String time;
    public String msg;

    public CodeStatusData(int status) {
        this.status = status;
    }
}

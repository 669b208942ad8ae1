/*
 * Msg is a message object that carries a What tag, an optional payload and an extra object, plus a
 * result code and text for errors. isErrMsg tells error messages from normal ones by checking
 * resultCode against its sentinel, so only the two constructors that take a resultCode yield error
 * messages.
 */
package com.zalriria.tvbuildorder.data;

public final class Msg {
    public What what;
    public Object data;
    public Object ext;

    /**
     * Integer.MIN_VALUE is the sentinel for no error. Any constructor that takes a resultCode
     * marks the message as an error, even when the code is 0.
     */
    public int resultCode = Integer.MIN_VALUE;
    public String msg;

    public Msg(What what) {
        this.what = what;
    }

    public Msg(What what, Object data) {
        this.what = what;
        this.data = data;
    }

    public Msg(What what, Object data, Object ext) {
        this.what = what;
        this.data = data;
        this.ext = ext;
    }

    public Msg(What what, int resultCode, String msg) {
        this.what = what;
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public Msg(What what, Object data, int resultCode, String msg) {
        this.what = what;
        this.data = data;
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public boolean isErrMsg(){
        return resultCode != Integer.MIN_VALUE;
    }

    public What getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }

    public Object getExt() {
        return ext;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Only the class name of data is printed, not its contents, and ext is left out of the
        // text entirely.
        return "Msg{" +
                "what=" + what +
                ", data=" + (data!=null?data.getClass().getName():"null") +
                ", resultCode=" + resultCode +
                ", msg='" + msg + '\'' +
                '}';
    }


}

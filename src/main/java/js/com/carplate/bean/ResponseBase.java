/*
 * Holds a response's result code and message, which are read and filled through bean getters and
 * setters.
 */
package js.com.carplate.bean;

public class ResponseBase {

    /** 结果码 **/
    private int code;
    /** 结果信息 **/
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

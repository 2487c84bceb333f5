package jp.braravel;

/**
 * Holds a numeric code and a message. showError shows the text, or "code: N" when the text is
 * empty.
 */
public class APIException extends Exception {
    private static final long serialVersionUID = 820145226246174242L;

    public int code;
    public String text;

    /**
     * construct method
     * @param err error no.
     * @param msg error message
     */
    public APIException(int err, String msg) {
        code = err;
        text = msg;
    }
}

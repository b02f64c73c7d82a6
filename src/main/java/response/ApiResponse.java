/*
 * Holds one decoded API answer: its status code, its message and its payload.
 */
package response;

/**
 * The envelope of every answer of the newer API: {"code": 200, "msg": "...", "data": ...}; any
 * other code is a failure, with its message.
 */
public class ApiResponse<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public ApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Only exactly 200 succeeds. data is not checked here and may still be null.
     */
    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

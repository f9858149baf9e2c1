/*
 * Checked exception that carries an ErrorType and an optional numeric code. getMessage always
 * appends the code in parentheses: the message "timeout" with code 500 reads "timeout(500)", and a
 * constructor without a code leaves -1.
 */
package cc.clip.error;

/**
 * エラーを表す例外クラス
 */
public final class ApiException extends Exception {

    /**
     * エラーのタイプ
     */
    public enum ErrorType {
        /**
         * 通信ができない状態
         */
        NETWORK,

        /**
         * コンテンツが取得できていない
         */
        NO_CONTENTS,

        MESSAGE,

        /**
         * サポートしていないタイプ
         */
        NOT_SUPPORT_TYPE,

        /**
         * 書き出し時のエラー
         */
        WRITE,

        /**
         * その他未定のエラー
         */
        UNKNOWN
    }

    /**
     * エラーコード
     */
    private int code = -1;

    /**
     * エラータイプ
     */
    public ErrorType type;

    public ApiException(Exception e, ErrorType type) {
        // Only the wrapped exception's message is kept; the cause is passed as null, so its stack
        // trace is not chained.
        super(e.getMessage(), null);
        this.type = type;
    }

    public ApiException(String message, int code, ErrorType type) {
        super(message, null);
        this.code = code;
        this.type = type;
    }

    public ApiException(ErrorType type) {
        this.type = type;
    }

    public ApiException(Exception e, int code, ErrorType type) {
        super(e.getMessage(), null);
        this.code = code;
        this.type = type;
    }

    @Override
    public final String getMessage() {
        return super.getMessage() + "(" + code + ")";
    }

}

package cc.clip;

/**
 * アプリケーションクラス
 */
public class BaseApplication extends InitApplication {

}

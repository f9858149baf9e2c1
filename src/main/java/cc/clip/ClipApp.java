package cc.clip;

/**
 * Clipアプリケーションクラス
 */
public class ClipApp extends BaseApplication {

}

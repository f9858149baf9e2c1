/*
 * Classifies a shape as portrait, landscape or square. get parses only the two exact lowercase
 * words, and different tests a width and height against a constant.
 */
package cc.clip.model;

public enum Orientation {
    /**
     * 縦画像、縦目線、縦レイアウト。幅より高さ
     */
    PORTRAIT,
    /**
     * 横画像、横目線、横レイアウト。高さより幅
     */
    LANDSCAPE,
    /**
     * 四角画像。幅と高さが等しい。
     */
    SQUARE;

    /**
     * @param orientation 向きを表す文字列 ("portrait" または "landscape")
     * @return 対応する向き
     */
    public static Orientation get(String orientation) {
        if ("portrait".equals(orientation)) {
            return PORTRAIT;
        } else if ("landscape".equals(orientation)) {
            return LANDSCAPE;
        } else {
            // Matching is case-sensitive, null lands here too, and no string yields SQUARE.
            throw new IllegalArgumentException("orientation must \"portrait\" or \"landscape\"." +
                    " orientation = " + orientation + " can't parse.");
        }
    }

    // 幅と高さがこの向きに合わないとき true (SQUARE は常に true)
    public boolean different(int width, int height) {
        // Example: PORTRAIT with 300×400 gives false, while 400×400 gives true because equal sides
        // satisfy neither branch.
        return !((this == PORTRAIT && width < height) || (this == LANDSCAPE && width > height));
    }
}

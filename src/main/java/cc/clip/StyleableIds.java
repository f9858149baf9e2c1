package cc.clip;

/**
 * Attribute arrays read with obtainStyledAttributes, taken from the generated R.styleable.
 */
public final class StyleableIds {

	public static final class EditVideoButtonsViewStyles {
		// Index 0 is the button theme (dark, light), index 1 singleSelection.
		public static final int[] EditVideoButtonsView = R.styleable.EditVideoButtonsView;
	}
}

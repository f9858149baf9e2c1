/*
 * Checked exception carrying the Recipe it was constructed with.
 */
package cc.clip.viewer.exception;

import cc.clip.viewer.model.recipe.Recipe;

public final class ViewerException extends Exception {
	public Recipe recipe;

	public ViewerException(Recipe recipe) {
		this.recipe = recipe;
	}
}

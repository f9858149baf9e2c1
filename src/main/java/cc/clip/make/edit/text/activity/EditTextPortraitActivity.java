/*
 * Concrete activity with no members of its own, inheriting all behavior from EditTextActivityBase.
 */
package cc.clip.make.edit.text.activity;

public class EditTextPortraitActivity extends EditTextActivityBase {}

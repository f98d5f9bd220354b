/*
 * Back-press callback whose implementer returns a boolean for the caller to act on.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

public interface OnBackPressedListener {
	public boolean onBackPressed();
}
